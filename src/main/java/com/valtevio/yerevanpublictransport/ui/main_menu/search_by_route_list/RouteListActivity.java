/*
 * Hosts the route list screen: it reads optional per-type lists of route numbers from its intent,
 * hands them to the RoutesListFragment declared in its layout, and turns a click on a route into a
 * launch of RouteMapActivity with that route's number and type. The options menu shows or hides
 * the fragment's search fields. Every other menu item steps back through the fragment back stack
 * or closes the activity. The base context is wrapped for the "hy" language before the activity
 * uses it.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.route_map.RouteMapActivity;
import com.valtevio.yerevanpublictransport.util.LocalisationUtil;
import com.valtevio.yerevanpublictransport.util.TransportType;

import java.util.ArrayList;

public class RouteListActivity extends AppCompatActivity {
    public static final String
            EXTRA_MINIBUS_LIST_KEY = "minibus_list",
            EXTRA_BUS_LIST_KEY = "bus_list",
            EXTRA_TROLLEYBUS_LIST_KEY = "trolleybus_list";

    private RoutesListFragment routesListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_route_list);

        // Each extra is null when the caller did not put it. The adapter treats null lists as no
        // restriction only when all three are null, so passing just one list hides every route of
        // the other two types.
        ArrayList<Integer> minibusList = getIntent().getIntegerArrayListExtra(EXTRA_MINIBUS_LIST_KEY),
                busList = getIntent().getIntegerArrayListExtra(EXTRA_BUS_LIST_KEY),
                trolleybusList = getIntent().getIntegerArrayListExtra(EXTRA_TROLLEYBUS_LIST_KEY);

        // The fragment is created from the layout by setContentView, so it exists here. It copies
        // these lists into its adapter only later, in onActivityCreated, which is why they are set
        // before onCreate returns.
        routesListFragment = (RoutesListFragment)getSupportFragmentManager().findFragmentById(R.id.activity_route_list_fragment_route_list);
        routesListFragment.setMinibusList(minibusList);
        routesListFragment.setBusList(busList);
        routesListFragment.setTrolleybusList(trolleybusList);
        routesListFragment.setOnRoutesListFragmentListener(new RoutesListFragment.OnRoutesListFragmentListener() {
            @Override
            public void onListItemClicked(int number, TransportType type) {
                openMapActivity(number, type);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalisationUtil.newContext(newBase, "hy"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.action_switch_search_fields:
                if(routesListFragment.isSearchOptionsViewVisible()) {
                    routesListFragment.setSearchOptionViewVisible(false);
                    routesListFragment.resetSearchOptionView();
                } else {
                    routesListFragment.setSearchOptionViewVisible(true);
                }
                break;
            // Any other item, including the home button, goes back one fragment step if there is
            // one, and otherwise closes the screen.
            default:
                if(getSupportFragmentManager().getBackStackEntryCount() > 0)
                    getSupportFragmentManager().popBackStack();
                else
                    this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void openMapActivity(int number, TransportType type) {
        Intent i = new Intent(this, RouteMapActivity.class);
        // The type travels as its enum name.
        i.putExtra(RouteMapActivity.EXTRA_NUMBER, number);
        i.putExtra(RouteMapActivity.EXTRA_TYPE, type.name());
        startActivity(i);
    }

}
