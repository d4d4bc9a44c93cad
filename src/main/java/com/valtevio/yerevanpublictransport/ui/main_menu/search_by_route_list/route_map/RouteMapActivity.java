/*
 * Shows the map of one route, chosen by the number and type extras, once that route's coordinate
 * files are on disk. onCreate first looks for one shared route file, then for a forward and
 * backward pair. If either is found it places RouteMapFragment in the container at once; otherwise
 * it starts UpdateService with a result receiver and shows a progress dialog. When the service
 * reports back, the receiver dismisses the dialog and adds the fragment on the UI thread.
 * onRequestPermissionsResult either adds a fresh fragment or closes the screen.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.route_map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.dialog.InfiniteProgressDialogFragment;
import com.valtevio.yerevanpublictransport.service.UpdateService;
import com.valtevio.yerevanpublictransport.util.RouteFileManager;
import com.valtevio.yerevanpublictransport.util.TransportDirection;
import com.valtevio.yerevanpublictransport.util.TransportType;

public class RouteMapActivity extends AppCompatActivity {
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_TYPE = "type";

    private int number;
    private String type;

    private UpdateResultReceiver resultReceiver;

    private InfiniteProgressDialogFragment infiniteProgressDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        // A missing number extra falls back to route 1. The type extra must name a TransportType
        // constant: valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        number = getIntent().getIntExtra(EXTRA_NUMBER, 1);
        type = getIntent().getStringExtra(EXTRA_TYPE);

        RouteFileManager routeFileManager = new RouteFileManager(getFilesDir());
        // One shared file serves both directions. Without it, both direction files must exist; a
        // single direction file alone leads to the update path.
        if (routeFileManager.doesCoordinateListExist(TransportType.valueOf(type), number)) {
            addMapFragment();
        } else if (routeFileManager.doesCoordinateListExist(TransportType.valueOf(type), number, TransportDirection.FORWARD)
                && routeFileManager.doesCoordinateListExist(TransportType.valueOf(type), number, TransportDirection.BACKWARD)){
            addMapFragment();
        } else {
            Intent i = new Intent(this, UpdateService.class);
            // With a null handler, ResultReceiver calls onReceiveResult on whichever thread sends
            // the result, which is why the receiver switches to the UI thread itself.
            resultReceiver = new UpdateResultReceiver(null);
            i.putExtra(UpdateService.EXTRA_RESULT_RECEIVER, resultReceiver);
            startService(i);

            // After a restart the restored dialog is kept, so that it is the one dismissed.
            infiniteProgressDialogFragment = (InfiniteProgressDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("progress dialog");
            if (infiniteProgressDialogFragment == null) {
                infiniteProgressDialogFragment = InfiniteProgressDialogFragment.newInstance(R.string.title_content_update);
                infiniteProgressDialogFragment.show(getSupportFragmentManager(), "progress dialog");
            }
        }
    }

    private void addMapFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // replace rather than add, so a second call, for example after a permission grant, swaps
        // out the old fragment instead of stacking another. commitAllowingStateLoss lets the
        // commit go through even when it runs after the activity state was saved.
        fm.beginTransaction()
                .replace(R.id.activity_route_map_container, RouteMapFragment.getNewInstance(number, type))
                .commitAllowingStateLoss();
    }

    /**
     * Answers the location request that RouteMapFragment makes with code 1000. A grant of either
     * permission replaces the fragment, so a new one draws the route now that permission is held.
     * A denial, an empty result or any other request code finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Either fine or coarse location, in the requested order, is enough.
        if (requestCode == 1000 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            addMapFragment();
        } else {
            finish();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * As an inner class the receiver keeps a reference to this activity instance, and it is passed
     * to the service through the intent extras.
     */
    public class UpdateResultReceiver extends ResultReceiver {

        public UpdateResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            RouteMapActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may be stopped by now, or destroyed when a rotation handed the
                    // result to this old instance.
                    if (!getSupportFragmentManager().isDestroyed()) {
                        // The dialog is dismissed before the map fragment is put in place, and the
                        // dismiss tolerates state that has already been saved.
                        infiniteProgressDialogFragment.dismissAllowingStateLoss();
                        addMapFragment();
                    }
                }
            });
        }
    }
}
