/*
 * Opens RouteMapActivity with the "number" and "type" extras a tapped row sends, optionally
 * granting fine location first. It then reads what was drawn on the map that the
 * RouteMapFragment's MapView hands out. The tests cover a single-file route, a forward and
 * backward pair, and a route with no files that starts UpdateService and shows a progress dialog
 * until DownloadServer's download completes. They also cover refused and coarse-only location, and
 * an update that ends across a recreate and a stop.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.route_map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.valtevio.yerevanpublictransport.Await;
import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.Sample;
import com.valtevio.yerevanpublictransport.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.DownloadServer;

/**
 * The route map, opened as a tapped row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {
    /**
     * Set by open and replaced after recreate, since the controller then holds a new instance.
     */
    private RouteMapActivity activity;

    /**
     * Fine location is granted before setup so it already holds while the activity is created.
     * Without it the activity asks with request code 1000, as the refusal test shows.
     */
    private ActivityController<RouteMapActivity> open(int number, String type, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteMapActivity.class)
                .putExtra("number", number).putExtra("type", type);
        ActivityController<RouteMapActivity> controller = Robolectric.buildActivity(RouteMapActivity.class, intent).setup();
        activity = controller.get();
        return controller;
    }

    /** The map as drawn once the map fragment is shown, or null while it is not. */
    private GoogleMap map() {
        // Until the route files exist, the fragment is absent or has no view, and null tells
        // callers the map isn't shown yet.
        RouteMapFragment fragment = (RouteMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_route_map_container);
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        // A one-slot array lets the callback hand the map back out.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) fragment.getView()).getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync posts its delivery to the main looper, so idling runs the callback before
        // map[0] is read. Without the idle, map[0] would still be null.
        shadowOf(activity.getMainLooper()).idle();
        return map[0];
    }

    private static void assertAt(double latitude, double longitude, LatLng latLng) {
        // A 1e-9 tolerance, because midpoints such as (40.2007 + 40.1750) / 2 are computed in
        // double.
        assertEquals(latitude, latLng.latitude, 1e-9);
        assertEquals(longitude, latLng.longitude, 1e-9);
    }

    @Test
    public void routeInOneFileIsOneBlueLineBetweenStartAndFinish() throws Exception {
        Sample.copyToFilesDir();
        open(1, "BUS", true);
        GoogleMap map = map();

        // BUS 1 is one file of four points, drawn as one blue polyline. The first marker is the
        // start and the second the finish.
        assertEquals(1, map.getPolylines().size());
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        assertEquals(4, points.size());
        assertEquals(Color.BLUE, map.getPolylines().get(0).getColor());
        assertEquals(activity.getString(R.string.map_marker_title_start), map.getMarkers().get(0).getTitle());
        assertAt(40.2007, 44.5740, map.getMarkers().get(0).getPosition());
        assertEquals(activity.getString(R.string.map_marker_title_finish), map.getMarkers().get(1).getTitle());
        assertAt(40.1750, 44.4480, map.getMarkers().get(1).getPosition());
        // The camera targets the midpoint of start and finish, here 40.18785, 44.511.
        assertAt((40.2007 + 40.1750) / 2, (44.5740 + 44.4480) / 2, map.getCameraPosition().target);
    }

    @Test
    public void forwardAndBackwardPairIsABlueAndARedLine() throws Exception {
        Sample.copyToFilesDir();
        open(5, "MINIBUS", true);
        GoogleMap map = map();

        // MINIBUS 5 has two files. The first line is blue and starts at 40.2030, 44.5300, the
        // forward file's first point. The second line is red.
        assertEquals(2, map.getPolylines().size());
        assertEquals(Color.BLUE, map.getPolylines().get(0).getColor());
        assertAt(40.2030, 44.5300, map.getPolylines().get(0).getPoints().get(0));
        assertEquals(Color.RED, map.getPolylines().get(1).getColor());
        assertAt(40.1777, 44.5126, map.getPolylines().get(1).getPoints().get(0));
    }

    @Test
    public void routeWithoutFilesIsDownloadedWhileTheProgressDialogShows() throws Exception {
        // Nothing is copied first, so BUS 7 has no route file. The activity starts UpdateService
        // with a result_receiver extra and shows the "progress dialog" fragment, and the map is
        // not shown yet.
        open(7, "BUS", true);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.hasExtra("result_receiver"));
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertNull(map());

        DownloadServer server = Sample.serve();
        try {
            // Runs the recorded intent in a service built here against the served sample folder,
            // then waits for the map to appear. The downloaded route has 3 points and the dialog
            // is gone.
            Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
            Await.until(() -> map() != null);
        } finally {
            // Stopped even when the wait fails, so the port is freed for later tests.
            server.stop();
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress dialog"));
        assertEquals(3, map().getPolylines().get(0).getPoints().size());
    }

    @Test
    public void refusedLocationPermissionFinishes() throws Exception {
        Sample.copyToFilesDir();
        open(1, "BUS", false);
        // Without fine location the map is shown but empty while the activity asks for permission
        // with code 1000.
        assertTrue(map().getPolylines().isEmpty());
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denied fine location with nothing else granted finishes the activity.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coarseLocationAloneShowsTheRoute() throws Exception {
        Sample.copyToFilesDir();
        open(1, "BUS", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A denied fine and a granted coarse in the same result keep the activity open. Once the
        // looper runs, it draws the single BUS 1 line.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, map().getPolylines().size());
    }

    @Test
    public void updateEndingAfterARotationAndWhileStoppedShowsTheMapOnReturn() throws Exception {
        // recreate() replaces the activity, and each instance starts UpdateService. The first
        // started intent belongs to the discarded instance and the second to the current one.
        ActivityController<RouteMapActivity> controller = open(7, "BUS", true).recreate();
        activity = controller.get();
        Intent rotatedAway = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ((ResultReceiver) rotatedAway.getParcelableExtra("result_receiver")).send(0, null);
        // The discarded instance's receiver gets a result with code 0. Then the current instance
        // is paused, saves state and stops, so the update ends while it is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();

        DownloadServer server = Sample.serve();
        try {
            Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
            // The dialog is removed even while the activity is stopped.
            Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("progress dialog") == null);
        } finally {
            server.stop();
        }
        // On return the map shows the 3-point downloaded route, and no dialog comes back.
        controller.start().resume();
        assertEquals(3, map().getPolylines().get(0).getPoints().size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress dialog"));
    }
}
