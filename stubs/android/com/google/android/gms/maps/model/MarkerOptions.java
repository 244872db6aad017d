// Stand-in for Maps' MarkerOptions: what GoogleMap.addMarker shows (title, snippet) and keeps (position,
// z-index, icon).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    float zIndex;
    String title, snippet;
    BitmapDescriptor icon;

    /**
     * This stub accepts a null position. Maps' MarkerOptions throws IllegalArgumentException for
     * one.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
