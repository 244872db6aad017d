// Stand-in for Maps' ready callback: MapView.getMapAsync hands it the stand-in GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
