// Stand-in for a Places place: the name, address and coordinates typed on the stand-in autocomplete screen;
// its id is derived from them. It has no types, attributions or viewport.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Place {
    private final String name, address;
    private final LatLng latLng;

    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return UUID.nameUUIDFromBytes((name + "|" + address + "|" + latLng).getBytes()).toString();
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<Integer> getPlaceTypes() {
        return Collections.emptyList();
    }

    public CharSequence getAttributions() {
        return null;
    }

    /** A typed point has no bounds. */
    public Object getViewport() {
        return null;
    }
}
