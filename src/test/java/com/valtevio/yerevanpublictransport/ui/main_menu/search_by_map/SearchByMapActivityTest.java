/*
 * Robolectric tests of the map search. The setup copies the sample route files into the files dir,
 * grants fine location and opens SearchByMapActivity, keeping its GoogleMap from the getMapAsync
 * callback. search() taps points, picks the done menu item and checks the progress dialog. It then
 * waits until a RouteListActivity intent is started and returns it so its bus_list and
 * minibus_list extras can be read. Further tests cover extra route files, the coarse-location
 * fallback, the toast when a marker is missing, and the distance function.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valtevio.yerevanpublictransport.Await;
import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.Sample;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map search as the main menu opens it, over the sample route files.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchByMapActivityTest {
    /**
     * LatLng takes latitude first, while the KML coordinates in the route files put longitude
     * first, as in 44.5126,40.1777.
     */
    private static final LatLng REPUBLIC_SQUARE = new LatLng(40.1778, 44.5127);
    private static final LatLng OPERA = new LatLng(40.1861, 44.5151);

    private SearchByMapActivity activity;
    /**
     * This is set from the getMapAsync callback; start() idles the main looper right after asking
     * for the map.
     */
    private GoogleMap map;

    @Before
    public void open() throws Exception {
        // The route files must be in place before the activity opens, since the search reads them
        // from the files dir.
        Sample.copyToFilesDir();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
    }

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        activity = Robolectric.buildActivity(SearchByMapActivity.class).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_map))
                .getMapAsync(googleMap -> map = googleMap);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Taps the points, runs the search and returns the route list it opens. */
    private Intent search(LatLng... taps) throws Exception {
        for (LatLng tap : taps) {
            map.click(tap);
        }
        shadowOf(activity).clickMenuItem(R.id.action_search_done);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The dialog view is kept before the search ends, because the fragment is gone by the time
        // the progress is checked.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("progress_fragment_dialog").getView();
        assertEquals(activity.getString(R.string.title_searching), ((TextView) dialog
                .findViewById(R.id.dialog_fragment_progress_view_title)).getText().toString());
        final Intent[] started = new Intent[1];
        // started is a one-element array so the lambda can store the intent it finds. Await keeps
        // idling the main looper until the search has started the list.
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // When the list starts, the progress bar is past 90 and the progress fragment has been
        // removed.
        assertTrue(((ProgressBar) dialog.findViewById(R.id.dialog_fragment_progress_view_progressbar)).getProgress() > 90);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_fragment_dialog"));
        assertEquals(RouteListActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void listsTheRoutesPassingNearBothMarkers() throws Exception {
        // Three taps leave two markers, titled start and finish in that order.
        Intent list = search(REPUBLIC_SQUARE, OPERA, new LatLng(40.2, 44.5));

        assertEquals(2, map.getMarkers().size());
        assertEquals("start", map.getMarkers().get(0).getTitle());
        assertEquals("finish", map.getMarkers().get(1).getTitle());
        // Bus 1 passes the square only, minibus 12 neither; minibus 5 is a forward and backward pair.
        assertEquals(Arrays.asList(7), list.getIntegerArrayListExtra("bus_list"));
        assertEquals(Arrays.asList(5), list.getIntegerArrayListExtra("minibus_list"));

        RouteListActivity routes = Robolectric.buildActivity(RouteListActivity.class, list).setup().get();
        final ListView view = (ListView) routes.findViewById(R.id.view_list);
        // The list opened from the result intent finishes loading with two rows, one for bus 7 and
        // one for minibus 5.
        Await.until(() -> view.getAdapter().getCount() == 2);
    }

    @Test
    public void routeOfOnePointMatchesNothingAndOneOfPointsUnder30MetersApartMatches() throws Exception {
        File bus = new File(Sample.filesDir(), "routes-master/bus");
        // Route 3 is a single point right at the second tap.
        Files.write(new File(bus, "route_bus_03.xml").toPath(),
                "<kml><coordinates>44.5126,40.1777,0</coordinates></kml>".getBytes());
        // Route 4 spans 0.0002 degrees of latitude, about 0.0002 × 111195 ≈ 22 m, which is under
        // 30 m.
        Files.write(new File(bus, "route_bus_04.xml").toPath(),
                "<kml><coordinates>44.5126,40.1777,0 44.5126,40.1779,0</coordinates></kml>".getBytes());

        Intent list = search(REPUBLIC_SQUARE, new LatLng(40.1777, 44.5126));
        // The expected list 1, 4, 7 keeps route 4 and leaves out the single-point route 3. Route 1
        // matches here because both taps are near the square.
        assertEquals(Arrays.asList(1, 4, 7), list.getIntegerArrayListExtra("bus_list"));
    }

    @Test
    public void coarseLocationAloneLetsTheMarkersBePlaced() {
        // With fine location denied, opening the activity requests permissions with request code
        // 1000.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result reports fine denied and coarse granted, and the test expects a map tap to
        // place a marker after that.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED});
        map.click(REPUBLIC_SQUARE);
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void withAMarkerMissingShowsTheToastInstead() {
        // With only one marker placed, the search shows the toast and opens neither the progress
        // dialog nor the list.
        map.click(REPUBLIC_SQUARE);
        shadowOf(activity).clickMenuItem(R.id.action_search_done);
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.view_toast_text), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.view_toast_view_text)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_fragment_dialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneDegreeOfLatitudeIsAbout111195Meters() {
        // Changing latitude from 40 to 41 at a fixed longitude should give 6371000 m × π/180 ≈
        // 111195 m, within 1 m, which is one degree of arc on a sphere of mean Earth radius. Equal
        // points give exactly 0.
        assertEquals(111195, SearchByMapActivity.calculateDistance(40, 44.5, 41, 44.5), 1);
        assertEquals(0, SearchByMapActivity.calculateDistance(40, 44.5, 40, 44.5), 0);
    }
}
