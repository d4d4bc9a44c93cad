/*
 * Draws one route on a Google map built in code. onCreate loads the route's points through
 * RouteFileManager, preferring one shared file and otherwise reading forward and backward files.
 * It then centres the camera between the first and last forward points and creates the MapView
 * that onCreateView returns. When the map is ready, it either asks the activity for location
 * permission, or enables the my-location layer and draws a blue forward line with start and finish
 * markers, plus a red backward line when the two directions differ. Every lifecycle callback is
 * forwarded to the MapView.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.route_map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.util.RouteFileManager;
import com.valtevio.yerevanpublictransport.util.TransportDirection;
import com.valtevio.yerevanpublictransport.util.TransportType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class RouteMapFragment extends Fragment {
    public static final String KEY_NUMBER = "key_number";
    public static final String KEY_TYPE = "key_type";

    /**
     * The arguments bundle survives fragment recreation, so onCreate reads the number and type
     * from it rather than from fields.
     */
    public static RouteMapFragment getNewInstance(int number, String type) {
        RouteMapFragment fragment = new RouteMapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NUMBER, number);
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MapView mapView;
    /**
     * Stays null when there is no forward list or it has fewer than two points; the camera then
     * uses a fixed default point.
     */
    private LatLng cameraPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int number = getArguments().getInt(KEY_NUMBER);
        TransportType type = TransportType.valueOf(getArguments().getString(KEY_TYPE));

        RouteFileManager routeFileManager = new RouteFileManager(getActivity().getFilesDir());

        List<LatLng> latLngList = routeFileManager.getCoordinateList(type, number);

        List<LatLng> forwardLatLngList;
        List<LatLng> backwardLatLngList;

        // A null shared list makes the code read the two direction files instead, and either of
        // those may be null too.
        if (latLngList == null) {
            forwardLatLngList = routeFileManager.getCoordinateList(type, number, TransportDirection.FORWARD);
            backwardLatLngList = routeFileManager.getCoordinateList(type, number, TransportDirection.BACKWARD);
        } else {
            // Both names refer to the same list object, so the identity check in onMapReady skips
            // drawing a second line.
            forwardLatLngList = latLngList;
            backwardLatLngList = latLngList;
        }

        if (forwardLatLngList != null) {
            cameraPosition = getCameraPosition(forwardLatLngList);
        }

        // Zoom 13 with no tilt and no bearing.
        GoogleMapOptions options = new GoogleMapOptions()
                .camera(new CameraPosition(cameraPosition == null ?
                        new LatLng(40.12833, 44.47278) : cameraPosition, 13f, 0f, 0f))
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(true);

        mapView = new MapView(getActivity(), options);
        // The MapView needs onCreate with the saved state before it is used; the remaining
        // lifecycle calls are forwarded further down.
        mapView.onCreate(savedInstanceState);

        final List<LatLng> finalForwardLatLngList = forwardLatLngList;
        final List<LatLng> finalBackwardLatLngList = backwardLatLngList;
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // A request is made only when neither fine nor coarse location is granted. Nothing
                // is drawn in that case; the activity's result handler replaces this fragment on a
                // grant, and the new fragment draws the route.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1000);
                } else {
                    googleMap.setMyLocationEnabled(true);

                    // A line is drawn only when both lists are present, so if either direction is
                    // missing the map shows no route.
                    if (finalForwardLatLngList != null && finalBackwardLatLngList != null) {
                        PolylineOptions forwardLineOptions = new PolylineOptions().addAll(finalForwardLatLngList)
                                .width(3)
                                .color(Color.BLUE)
                                .geodesic(true);

                        googleMap.addPolyline(forwardLineOptions);

                        // The start marker goes on the first forward point and the finish marker
                        // on the last one.
                        googleMap.addMarker(new MarkerOptions()
                                .title(getResources().getString(R.string.map_marker_title_start))
                                .position(finalForwardLatLngList.get(0)));
                        googleMap.addMarker(new MarkerOptions()
                                .title(getResources().getString(R.string.map_marker_title_finish))
                                .position(finalForwardLatLngList.get(finalForwardLatLngList.size() - 1)));

                        // This is a reference comparison, not equals. It is true only when the
                        // lists were read from separate direction files.
                        if (finalForwardLatLngList != finalBackwardLatLngList) {
                            PolylineOptions backwardLineOptions = new PolylineOptions().addAll(finalBackwardLatLngList)
                                    .width(3)
                                    .color(Color.RED)
                                    .geodesic(true);

                            googleMap.addPolyline(backwardLineOptions);
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the MapView built in onCreate; no layout is inflated.
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Averages the first and last points rather than fitting all of them. For example, (40.10,
     * 44.40) and (40.20, 44.60) give (40.15, 44.50). A list with fewer than two points gives null.
     */
    private LatLng getCameraPosition(List<LatLng> latLngList) {
        LatLng latLng = null;
        if (latLngList.size() >= 2) {
            latLng = new LatLng((latLngList.get(0).latitude + latLngList.get(latLngList.size() - 1).latitude)/2,
                    (latLngList.get(0).longitude + latLngList.get(latLngList.size() - 1).longitude)/2);
        }
        return latLng;
    }
}
