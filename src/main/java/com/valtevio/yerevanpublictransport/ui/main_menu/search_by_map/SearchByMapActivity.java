/*
 * Lets the user place a start marker and a finish marker on a map, then finds which bus and
 * minibus routes pass near both points. Once the map is ready and a location permission is held,
 * map clicks create the two markers. The search menu item then shows ProgressDialogFragment and
 * runs DistanceCalculatorAsyncTask with the two positions. The task reads route point files from
 * app storage off the UI thread, reports progress to the dialog, and on completion opens
 * RouteListActivity with the matching route numbers. Permission can be requested from onMapReady
 * or from setupMap, and both use request code 1000, which onRequestPermissionsResult handles.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListActivity;
import com.valtevio.yerevanpublictransport.util.ResourceUtils;
import com.valtevio.yerevanpublictransport.util.TransportType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchByMapActivity extends AppCompatActivity {
    /**
     * Set in onMapReady before that callback makes any permission request, so
     * onRequestPermissionsResult can later pass it to setupMap.
     */
    private GoogleMap googleMap;
    /**
     * The start and finish markers stay null until the first and second map clicks, and the search
     * runs only when both exist.
     */
    private Marker startMarker;
    private Marker finishMarker;
    /**
     * A new dialog is created for each search, and the task reads this field for progress and
     * completion, so it refers to the dialog of the latest search.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Launches the activity; it needs no intent extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchByMapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_map);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.search_map);

            // The callback runs on the main thread once the map has loaded, so the markers and
            // listeners are set up only when a map exists.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    SearchByMapActivity.this.googleMap = googleMap;

                    // Permission is requested only when neither fine nor coarse location is
                    // granted. The answer comes back in onRequestPermissionsResult under code
                    // 1000.
                    if (ContextCompat.checkSelfPermission(SearchByMapActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(SearchByMapActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)  {
                        ActivityCompat.requestPermissions(SearchByMapActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                    } else {
                        setupMap(googleMap);
                    }
                }
            });
    }

    /**
     * Checks again because setMyLocationEnabled requires a location permission and throws without
     * one. So the location layer, the click listener and the drag listener are installed only in
     * the granted branch.
     */
    private void setupMap(final GoogleMap googleMap) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)  {
            ActivityCompat.requestPermissions(SearchByMapActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
        } else {
            googleMap.setMyLocationEnabled(true);

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // The first click places start and the second places finish. Later clicks are
                    // ignored, so after that the markers can only be moved by dragging them.
                    if (startMarker == null) {
                        startMarker = googleMap.addMarker(new MarkerOptions().position(latLng).title("start").draggable(true));
                    } else {
                        if (finishMarker == null) {
                            finishMarker = googleMap.addMarker(new MarkerOptions().position(latLng).title("finish").draggable(true));
                        }
                    }
                }
            });

            // The drag callbacks are empty because the search reads each marker's current position
            // at the moment it starts.
            googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(Marker marker) {

                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_done:
                // Both markers are needed; their positions go to the task in start, finish order.
                if (startMarker != null && finishMarker != null) {
                    // The dialog is committed before the task starts, so it is added by the time
                    // the task's results are posted to the UI thread.
                    progressDialogFragment = new ProgressDialogFragment();
                    progressDialogFragment.show(getSupportFragmentManager(), "progress_fragment_dialog");
                    new DistanceCalculatorAsyncTask().execute(startMarker.getPosition(), finishMarker.getPosition());
                } else {
                    // With a marker missing, a custom long toast using the view_toast layout and
                    // the Arnamu font is shown, and no search starts.
                    View layout = getLayoutInflater().inflate(R.layout.view_toast, null);
                    TextView text = (TextView) layout.findViewById(R.id.view_toast_view_text);

                    Typeface arnamu = Typeface.createFromAsset(getAssets(), "fonts/Arnamu.ttf");
                    text.setTypeface(arnamu);

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
                break;
            default:
                // Any other item pops a fragment back stack entry if there is one; otherwise it
                // closes the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Haversine great-circle distance in meters between two points given in degrees, on a sphere
     * of radius 6371000 m. Example: two points on one meridian 0.001 degrees apart give a
     * half-angle of about 8.7266e-6 rad. That makes sqrt(a) about 8.7266e-6 and the result 2 ×
     * 6371000 × 8.7266e-6 ≈ 111.2 m.
     */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        // Earth radius in meters
        final double radius = 6371000;

        double latDiff = Math.toRadians(lat2 - lat1);
        double lngDiff = Math.toRadians(lng2 - lng1);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(lngDiff / 2) * Math.sin(lngDiff / 2);
        return radius * 2 * Math.asin(Math.sqrt(a));
    }


    /**
     * Runs the route search off the UI thread. Given the start and finish positions, it returns
     * the bus and minibus numbers whose stored route has a sampled point within SEARCH_RADIUS
     * meters of each of them.
     */
    public class DistanceCalculatorAsyncTask extends AsyncTask<LatLng, Integer, DistanceCalculatorResult> {
        /**
         * SEARCH_RADIUS is the match distance in meters to a sampled route point, and
         * SEARCH_STEP_METERS is the spacing those samples aim for along each segment.
         */
        private static final int SEARCH_RADIUS = 100;
        private static final int SEARCH_STEP_METERS = 30;


        @Override
        protected DistanceCalculatorResult doInBackground(LatLng... params) {
            // At least two positions are expected, start then finish; any further ones are
            // ignored.
            LatLng target1 = params[0];
            LatLng target2 = params[1];

            ArrayList<Integer> minibusList = new ArrayList<Integer>();
            ArrayList<Integer> busList = new ArrayList<Integer>();
            int i;

            List<LatLng> list;

            double searchRadius = SEARCH_RADIUS;

            // max counts the route numbers scanned, 68 buses plus 76 minibuses, so progress
            // reaches 100 after the last minibus. For example, after bus 34, pos is 34 and the
            // published value is 100*34/144 = 23.
            int max = 144;
            int pos = 0;

            for (i = 1; i <= 68; i++) {
                // Buses are looked up only by the plain file for each number, with no forward or
                // backward variant. A null list counts as no match.
                File file = getFile(TransportType.BUS, i, null);


                list = ResourceUtils.getLocationsFromFile(file);

                if (list != null && findPointsInRoute(list, searchRadius, target1, target2)) {
                    busList.add(i);
                }
                // Progress is published after every bus number, whether it matched or not.
                publishProgress(100 * (++pos) / max);
            }

            // For each minibus the plain file is tried first, then "forward", then "backward". The
            // first match records the number once and moves to the next number.
            // Progress is published in the loop's update, so a number that matched counts too.
            for (i = 1; i <= 76; i++, publishProgress(100 * (++pos) / max)) {
                File file = getFile(TransportType.MINIBUS, i, null);

                list = ResourceUtils.getLocationsFromFile(file);

                if (list != null && findPointsInRoute(list, searchRadius, target1, target2)) {
                    minibusList.add(i);
                    continue;
                }

                File fileForward = getFile(TransportType.MINIBUS, i, "forward");

                list = ResourceUtils.getLocationsFromFile(fileForward);

                if (list != null && findPointsInRoute(list, searchRadius, target1, target2)) {
                    minibusList.add(i);
                    continue;
                }

                File fileBackward = getFile(TransportType.MINIBUS, i, "backward");

                list = ResourceUtils.getLocationsFromFile(fileBackward);

                if (list != null && findPointsInRoute(list, searchRadius, target1, target2)) {
                    minibusList.add(i);
                }
            }

            return new DistanceCalculatorResult(minibusList, busList);
        }

        // True only if every target lies near the route; stops at the first miss
        private boolean findPointsInRoute(List<LatLng> list, double searchRadius, LatLng... targets) {
            // Starting from false means that an empty targets array returns false.
            boolean isInRoute = false;

            for (LatLng target : targets) {
                isInRoute = findPointInRoute(list, target, searchRadius);
                if (!isInRoute) {
                    break;
                }
            }
            return isInRoute;
        }

        /**
         * Walks consecutive pairs of route points and samples each segment, returning true as soon
         * as a sample lies within searchRadius of target. A list with fewer than two points has no
         * segment and gives false.
         */
        private boolean findPointInRoute(List<LatLng> list, LatLng target, double searchRadius) {
            boolean isInRoute = false;

            for (int j = 0; j < list.size() - 1; j++) {
                LatLng loc1 = list.get(j);
                LatLng loc2 = list.get(j + 1);

                double distance = SearchByMapActivity.calculateDistance(loc1.latitude, loc1.longitude, loc2.latitude, loc2.longitude);
                // Segments shorter than 1 m, or whose length comes out NaN, are skipped, and none
                // of their samples are tested.
                if (distance < 1 || Double.isNaN(distance)) {
                    continue;
                }

                double latStart = list.get(j).latitude;
                double lngStart = list.get(j).longitude;
                double latEnd = list.get(j+1).latitude;
                double lngEnd = list.get(j+1).longitude;
                double latDiff = latEnd - latStart;
                double lngDiff = lngEnd - lngStart;

                // The cast applies to distance before the integer division, e.g. 95 m gives 3
                // points. A segment of 1 to 59 m gives 1 point, its start.
                int points = Math.max(1, (int) distance / SEARCH_STEP_METERS);

                // Steps are linear in degrees, not in meters. With 3 points, the samples sit at 0,
                // 1/3 and 2/3 of the segment, and the segment's end is tested as the start of the
                // next segment.
                double latPerStep = latDiff / points;
                double lngPerStep = lngDiff / points;

                isInRoute = findTargetInLine(target, points, searchRadius, latStart, lngStart, latPerStep, lngPerStep);

                if (isInRoute) {
                    break;
                }
            }
            return isInRoute;
        }

        /**
         * Tests the samples start, start + step, and so on, taking points samples in all, and
         * stops at the first one closer than searchRadius meters to target.
         */
        private boolean findTargetInLine(LatLng target, int points, double searchRadius, double latStart, double lngStart, double latPerStep, double lngPerStep) {
            boolean isInRoute = false;
            double lat = latStart;
            double lng = lngStart;

            for (int k = 0; k < points; k++) {
                double distance = SearchByMapActivity.calculateDistance(lat, lng, target.latitude, target.longitude);
                if (distance < searchRadius) {
                    isInRoute = true;
                    break;
                }

                lat += latPerStep;
                lng += lngPerStep;
            }
            return isInRoute;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread with the percentage passed to publishProgress.
            progressDialogFragment.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(DistanceCalculatorResult distanceCalculatorResult) {
            // If the dialog is gone, for example closed by the user, the results are dropped and
            // no list is opened. It may not be drawn yet, so visibility would drop a quick search.
            if (progressDialogFragment.isAdded()) {
                progressDialogFragment.dismiss();

                // Both number lists are passed to RouteListActivity as integer array list extras
                // under its keys, and either list may be empty.
                Intent routeListActivityIntent = new Intent(SearchByMapActivity.this, RouteListActivity.class);
                routeListActivityIntent.putIntegerArrayListExtra(RouteListActivity.EXTRA_MINIBUS_LIST_KEY, distanceCalculatorResult.getMinibusList());
                routeListActivityIntent.putIntegerArrayListExtra(RouteListActivity.EXTRA_BUS_LIST_KEY, distanceCalculatorResult.getBusList());
                startActivity(routeListActivityIntent);
            }
        }

        /**
         * Builds the same name as getFile without the .xml suffix and resolves it to an xml
         * resource id through getIdentifier, which gives 0 when no such resource exists.
         */
        public int getId(TransportType type, int number, String postfix) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("route_");
            stringBuilder.append(type.name().toLowerCase());
            stringBuilder.append("_");
            stringBuilder.append(getNumber(number));

            if (postfix != null) {
                stringBuilder.append("_");
                stringBuilder.append(postfix);
            }

            String routeFileName = stringBuilder.toString();

            return getResources().getIdentifier(routeFileName, "xml", getPackageName());
        }

        public String getNumber(int number) {
            // Pads the number to two digits: 7 gives "07" and 42 gives "42"; numbers of 100 or
            // more stay as they are.
            return (number < 10) ? "0" + number : String.valueOf(number);
        }

        /**
         * Builds a path under the app's files directory. For example, minibus 5 with the postfix
         * forward gives routes-master/minibus/route_minibus_05_forward.xml. The file's existence
         * is not checked here.
         */
        public File getFile(TransportType type, int number, String postfix) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("route_");
            stringBuilder.append(type.name().toLowerCase());
            stringBuilder.append("_");
            stringBuilder.append(getNumber(number));

            if (postfix != null) {
                stringBuilder.append("_");
                stringBuilder.append(postfix);
            }

            stringBuilder.append(".xml");

            String routeFileName = stringBuilder.toString();

            return new File(getFilesDir(), "routes-master/" + type.name().toLowerCase() + "/" + routeFileName);
        }
    }

    /**
     * Holds the matched numbers in ascending scan order. Neither list has duplicates, because each
     * number is added at most once per loop.
     */
    public class DistanceCalculatorResult {
        private ArrayList<Integer> minibusList;
        private ArrayList<Integer> busList;

        public DistanceCalculatorResult(ArrayList<Integer> minibusList, ArrayList<Integer> busList) {
            this.minibusList = minibusList;
            this.busList = busList;
        }

        public ArrayList<Integer> getMinibusList() {
            return minibusList;
        }

        public ArrayList<Integer> getBusList() {
            return busList;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The results follow the requested order, fine then coarse location; either one is enough.
        if (requestCode == 1000 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            // Map setup is retried only on a grant. After a denial, no click listener is
            // installed, so no markers can be placed.
            setupMap(googleMap);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
