/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services and Google's map
 * servers. It holds only what the app calls, and lets a run tap the map and read what was drawn.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;

    /** Only the target is kept: nothing here reads the zoom, tilt or bearing. */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
