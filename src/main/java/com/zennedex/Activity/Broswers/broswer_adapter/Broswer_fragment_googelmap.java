/*
 * Displays the tasks held in browers_list_fragment.borowers_array as markers on a Google map
 * centred on a coordinate read from the "MyPrefs" preferences. onCreateView inflates the layout
 * and reads the centre, onViewCreated starts the MapView and requests the map, and onMapReady then
 * moves the camera, adds the markers and installs the info-window listener. Tapping a marker's
 * info window stores that task's id and the list name "broswer" in the same preferences, then
 * opens the job detail screen. The lifecycle overrides pass each fragment event on to the MapView,
 * which needs them to draw and release the map.
 */
package com.zennedex.Activity.Broswers.broswer_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennedex.Activity.Broswers.browers_jobdeatail_activty;
import com.zennedex.Activity.Broswers.browers_list_fragment;
import com.zennedex.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Broswer_fragment_googelmap extends Fragment implements OnMapReadyCallback {
    /**
     * Assigned in onMapReady; the shown code only stores it.
     */
    private GoogleMap mgoogleMap;
    MapView mMapView;
    LocationManager locationManager;
    Criteria criteria;
    Location location;
    SharedPreferences preferences;
    /**
     * The map centre is kept as text and parsed only in onMapReady, so a stored value that is not
     * a number throws NumberFormatException there.
     */
    String lati = "";
    String Longit = "";
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.broswer_fragment_googelmap, container, false);
        mMapView = (MapView) v.findViewById(R.id.mapView);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // When no location has been saved, these fixed coordinate strings are used as the map
        // centre.
        lati=preferences.getString("Latitude","30.901137");
        Longit=preferences.getString("Longitude","75.856855");
        return v;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mMapView != null) {
            // The MapView must get onCreate before getMapAsync. Passing null means no saved map
            // state is restored, and onResume lets it start drawing at once.
            mMapView.onCreate(null);
            mMapView.onResume();
            // The map is handed back later through onMapReady on this fragment, which is why the
            // centre was already read in onCreateView.
            mMapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getContext());
        mgoogleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        double latitude =Double.parseDouble(lati);
        double longitude = Double.parseDouble(Longit);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 10));
        // The second camera move keeps the same centre and zoom 10 and adds a 40-degree bearing
        // and a 20-degree tilt.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))      // Sets the center of the map to the user location
                .zoom(10)                   // Sets the zoom
                .bearing(40)                // Sets the orientation of the camera
                .tilt(20)                   // Sets the tilt of the camera to 20 degrees
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // A marker's index is also its row index. The list must keep the same order and length
        // between drawing the markers and a tap, or the tap resolves to a different row.
        int size=browers_list_fragment.borowers_array.size();
        for (int i=0;i<size;i++){
            BitmapDescriptor icon ;
            // A row with an empty latitude string gets no marker but still uses up its index. For
            // example, rows 0 and 2 can have markers with z-index 0 and 2 while row 1 has none.
            // Only latitude is checked, so longitude must then parse as a number.
            if (!browers_list_fragment.borowers_array.get(i).getLatitude().equals("")){
                double lat = Double.parseDouble(browers_list_fragment.borowers_array.get(i).getLatitude());
                double longd =Double.parseDouble(browers_list_fragment.borowers_array.get(i).getLongitude());
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.brows);
                // The z-index carries the list position of the task
                googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, longd)).zIndex(i).title(browers_list_fragment.borowers_array.get(i).getTaskName()).snippet("Click to open a task").icon(icon));
            }

            // The listener is set on each pass of the loop, and every instance behaves alike. With
            // an empty list no listener is set.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    // The float z-index is cast back to the row number (for example 3.0f gives row
                    // 3) and used to look the task up again in the shared list.
                    int position=(int)marker.getZIndex();
                    String task_id=String.valueOf(browers_list_fragment.borowers_array.get(position).getTaskId());
                    // commit writes synchronously, so Task_id and Joblist are stored before the
                    // detail activity is started.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Task_id",task_id);
                    editor.putString("Joblist","broswer");
                    editor.commit();
                    Intent job_deatail=new Intent(getActivity(), browers_jobdeatail_activty.class);
                    getActivity().startActivity(job_deatail);
                }
            });
        }
    }

    /**
     * Each override below forwards the matching fragment lifecycle event to the MapView, which a
     * MapView inside a fragment requires.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
}
