/*
 * Builds a RouteListAdapter over three fixed items and runs its filter with constraints in
 * start:finish:number form, collecting the numbers it publishes. Once a type has a number list,
 * only listed numbers of that type survive. A type without a list, minibus here, shows nothing,
 * while the type toggle and the street text still narrow the result.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import com.valtevio.yerevanpublictransport.Await;
import com.valtevio.yerevanpublictransport.util.TransportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The "start:finish:number" filter with number lists: the type toggles and streets still apply.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteListAdapterTest {
    private final RouteListAdapter adapter = new RouteListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
            new RouteListItem("1", "Avan - Center\nCenter - Avan", TransportType.BUS),
            new RouteListItem("12", "Zeytun - Center\nCenter - Zeytun", TransportType.MINIBUS),
            new RouteListItem("21", "Avan - Erebuni\nErebuni - Avan", TransportType.TROLLEYBUS)));

    /**
     * Returns the published numbers joined by commas in adapter order, e.g. "1,21". The wait also
     * ends on an empty adapter, which gives "".
     */
    private String filter(String constraint) throws Exception {
        final List<String> result = new ArrayList<>();
        adapter.getFilter().filter(constraint, count -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                result.add(adapter.getItem(i).number);
            }
        });
        Await.until(() -> !result.isEmpty() || adapter.getCount() == 0);
        return String.join(",", result);
    }

    @Test
    public void withListsKeepsOnlyListedNumbersOfListedEnabledTypes() throws Exception {
        // There is no item numbered 7, so it matches nothing. Item 12 is a minibus and is dropped
        // because no minibus list is set.
        adapter.setBusList(new ArrayList<>(Arrays.asList(1, 7)));
        adapter.setTrolleybusList(Arrays.asList(21));
        assertEquals("1,21", filter("::"));
        // "erebuni" matches "Erebuni" in route 21's text regardless of case, leaving only 21.
        assertEquals("21", filter("erebuni::"));
        // Disabling buses removes 1 even though the bus list includes it.
        adapter.setBusEnabled(false);
        assertEquals("21", filter("::"));
    }
}
