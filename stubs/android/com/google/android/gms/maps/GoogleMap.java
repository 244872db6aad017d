// Stand-in for Maps' GoogleMap: keeps the camera and map type, and adds each marker to its MapView as a
// row of title and snippet; tapping a row calls the info-window click listener.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL, markers;
    private CameraPosition camera;
    private OnInfoWindowClickListener infoWindowListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void animateCamera(CameraPosition update) {
        // The camera jumps to the update at once, with no animation or callback, and
        // getCameraPosition gives null until this is first called.
        camera = update;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker("m" + markers++, options);
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setTag(marker);
        TextView title = new TextView(view.getContext()), snippet = new TextView(view.getContext());
        title.setText(marker.getTitle());
        snippet.setText(marker.getSnippet());
        row.addView(title);
        row.addView(snippet);
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (infoWindowListener != null) infoWindowListener.onInfoWindowClick(marker);
            }
        });
        // Rows list only the title and snippet, and the position and icon are not drawn.
        view.addView(row);
        return marker;
    }
}
