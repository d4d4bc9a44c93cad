/*
 * Drives RouteListActivity through Robolectric and checks the rows its adapter publishes after
 * filtering, written as "TYPE number" strings in order. Each test builds the activity from an
 * Intent and takes its RouteListView. The activity field holds the instance that later steps use
 * to find views, click menu items and read started intents. The tests cover the bundled lists, a
 * bus list copied into the files dir before opening, the minibus toggle, the street and number
 * fields, and number lists passed as extras.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.valtevio.yerevanpublictransport.Await;
import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.route_map.RouteMapActivity;
import com.valtevio.yerevanpublictransport.util.TransportType;
import com.valtevio.yerevanpublictransport.widget.VehicleNumberView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route list as the main menu opens it, and its search options.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteListActivityTest {
    /**
     * Set by open and holding the most recently built activity, so open must run before any step
     * that reads it.
     */
    private RouteListActivity activity;

    /**
     * setup() takes the activity through create, start and resume, so the list view exists before
     * it is looked up. The cast expects view_list to be a RouteListView.
     */
    private RouteListView open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(RouteListActivity.class, intent).setup().get();
        return (RouteListView) activity.findViewById(R.id.view_list);
    }

    /**
     * A plain launch intent with no extras, which in these tests lists every bundled route.
     */
    private RouteListView open() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class));
    }

    /** The rows once the filter has published, as "TYPE number". */
    private static void rows(RouteListView list, String... expected) throws Exception {
        // Waits until the published rows match exactly. The adapter is read again on each check
        // because the filter publishes after the click or text change, not at once.
        final ListAdapter adapter = list.getAdapter();
        final List<String> rows = new ArrayList<>();
        Await.until(() -> {
            // Cleared on every check so rows from an earlier check don't pile up.
            rows.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                RouteListItem item = (RouteListItem) adapter.getItem(i);
                rows.add(item.type + " " + item.number);
            }
            // List.equals compares position by position, so expected rows must follow the
            // adapter's order: minibuses, then buses, then trolleybuses here.
            return rows.equals(Arrays.asList(expected));
        });
    }

    @Test
    public void listsEveryBundledRouteByTypeAndOpensTheMapOfATappedRow() throws Exception {
        RouteListView list = open();
        rows(list, "MINIBUS 5", "MINIBUS 12", "MINIBUS 23", "BUS 1", "BUS 7", "TROLLEYBUS 2", "TROLLEYBUS 9");

        // Position 3 is "BUS 1" in the list just checked. getView with no convert view builds a
        // fresh row to inspect.
        RouteListItemView row = (RouteListItemView) list.getAdapter().getView(3, null, list);
        VehicleNumberView badge = (VehicleNumberView) row.findViewById(R.id.view_item_route_list__view_vehicle_number);
        assertEquals(1, badge.getNumber());
        assertEquals(VehicleNumberView.Type.BUS, badge.getType());
        // The route text holds both directions on two lines joined by a newline.
        assertEquals("Նոր Նորք - Աբովյան - Հանրապետության հրապարակ - Մալաթիա\n"
                + "Մալաթիա - Հանրապետության հրապարակ - Աբովյան - Նոր Նորք", row.getRouteViewText().toString());

        // The click must start RouteMapActivity with the row's number and the TransportType name
        // as the "number" and "type" extras. The default of -1 makes a missing number extra fail.
        list.performItemClick(row, 3, 3);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("number", -1));
        assertEquals(TransportType.BUS.name(), map.getStringExtra("type"));
    }

    @Test
    public void downloadedListTakesOverItsType() throws Exception {
        // A list_bus.xml under files/routes-master/list replaces the bundled bus rows. The result
        // gains BUS 10 while minibuses and trolleybuses stay as bundled.
        File lists = new File(RuntimeEnvironment.getApplication().getFilesDir(), "routes-master/list");
        lists.mkdirs();
        Files.copy(Paths.get("stubs/server/sample/routes-master/list/list_bus.xml"), new File(lists, "list_bus.xml").toPath());

        rows(open(), "MINIBUS 5", "MINIBUS 12", "MINIBUS 23", "BUS 1", "BUS 7", "BUS 10", "TROLLEYBUS 2", "TROLLEYBUS 9");
    }

    @Test
    public void searchOptionsFilterAndHighlightTheRows() throws Exception {
        RouteListView list = open();
        rows(list, "MINIBUS 5", "MINIBUS 12", "MINIBUS 23", "BUS 1", "BUS 7", "TROLLEYBUS 2", "TROLLEYBUS 9");

        // The minibus button toggles: the first click drops every MINIBUS row and the second
        // brings them back.
        activity.findViewById(R.id.view_search_option_button_minibus).performClick();
        rows(list, "BUS 1", "BUS 7", "TROLLEYBUS 2", "TROLLEYBUS 9");
        activity.findViewById(R.id.view_search_option_button_minibus).performClick();
        rows(list, "MINIBUS 5", "MINIBUS 12", "MINIBUS 23", "BUS 1", "BUS 7", "TROLLEYBUS 2", "TROLLEYBUS 9");

        EditText start = (EditText) activity.findViewById(R.id.view_search_option_edit_text_start_street);
        start.requestFocus();
        // The lowercase text still matches. The highlight checked below covers the capitalised
        // form as it appears in the route, so the street match ignores case.
        start.setText("մաշտոց");
        // Only routes through that street remain, and the finish field then narrows these to one.
        rows(list, "MINIBUS 5", "MINIBUS 23", "TROLLEYBUS 9");

        EditText finish = (EditText) activity.findViewById(R.id.view_search_option_edit_text_finish_street);
        finish.requestFocus();
        finish.setText("Զեյթուն");
        rows(list, "MINIBUS 5");
        // MINIBUS 5 is the only row left. Its text is a Spanned with one BackgroundColorSpan per
        // matched street, start first, each in its own color.
        Spanned text = (Spanned) ((RouteListItemView) list.getAdapter().getView(0, null, list)).getRouteViewText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("Մաշտոց", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(0xFFFFFF00, spans[0].getBackgroundColor());
        assertEquals("Զեյթուն", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        assertEquals(0xFF00FFFF, spans[1].getBackgroundColor());

        // The menu action hides the search options. With them hidden the list goes back to every
        // route, even though both street fields still hold text.
        shadowOf(activity).clickMenuItem(R.id.action_switch_search_fields);
        assertEquals(false, ((RoutesListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_route_list_fragment_route_list)).isSearchOptionsViewVisible());
        rows(list, "MINIBUS 5", "MINIBUS 12", "MINIBUS 23", "BUS 1", "BUS 7", "TROLLEYBUS 2", "TROLLEYBUS 9");

        // A second click shows the options again, this time with the number field visible.
        shadowOf(activity).clickMenuItem(R.id.action_switch_search_fields);
        EditText number = (EditText) activity.findViewById(R.id.view_search_option_edit_text_transport_number);
        assertTrue(number.isShown());
        number.requestFocus();
        // With "1" the rows are MINIBUS 12 and BUS 1 but not MINIBUS 5 or 23. So the number
        // matches by containment, and the street texts set earlier no longer apply.
        number.setText("1");
        rows(list, "MINIBUS 12", "BUS 1");
    }

    @Test
    public void numberListsInTheExtrasLimitTheList() throws Exception {
        // The minibus_list and bus_list extras name the numbers to keep for those types.
        // Trolleybuses get no list and drop out entirely, as the expected rows show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class)
                .putIntegerArrayListExtra("minibus_list", new ArrayList<>(Arrays.asList(12, 23)))
                .putIntegerArrayListExtra("bus_list", new ArrayList<>(Arrays.asList(7)));
        rows(open(intent), "MINIBUS 12", "MINIBUS 23", "BUS 7");
    }
}
