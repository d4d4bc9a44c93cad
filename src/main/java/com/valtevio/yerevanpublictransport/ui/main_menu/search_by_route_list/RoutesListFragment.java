/*
 * Loads every route for the three transport types and shows them through a RouteListAdapter. For
 * each type it prefers a list saved in the app's files directory and falls back to bundled XML.
 * Every change to the search options calls filterList, which pushes the type switches to the
 * adapter and runs its filter with a "start:finish:number" string. The host sets optional number
 * lists before onActivityCreated, which hands them to the adapter and runs the first filter. Row
 * clicks are relayed to an OnRoutesListFragmentListener as an int number and a type.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.TextView;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.util.DLogger;
import com.valtevio.yerevanpublictransport.util.ResourceUtils;
import com.valtevio.yerevanpublictransport.util.RouteFileManager;
import com.valtevio.yerevanpublictransport.util.TransportType;
import com.valtevio.yerevanpublictransport.widget.SearchOptionView;

import java.util.ArrayList;
import java.util.List;

public class RoutesListFragment extends Fragment {
    private RouteListAdapter adapter;
    /**
     * Shared by reference with the adapter, which uses it as its full list.
     */
    private List<RouteListItem> routes = new ArrayList<>();
    private RouteListView routeListView;
    private SearchOptionView searchOptionView;
    private Filter filter;
    private OnRoutesListFragmentListener listener;

    /**
     * The setters only store these; they reach the adapter once, in onActivityCreated.
     */
    private ArrayList<Integer> minibusList;
    private ArrayList<Integer> busList;
    private ArrayList<Integer> trolleybusList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_routes, container, false);

        if (v != null) {
            TextView emptyText = (TextView) v.findViewById(R.id.view_empty);
            Typeface arnamuFontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Arnamu.ttf");

            routeListView = (RouteListView) v.findViewById(R.id.view_list);
            searchOptionView = (SearchOptionView) v.findViewById(R.id.base_fragment_list_routes_view_search_option);
            // The checkbox, text and reset callbacks all rerun the filter with the current values;
            // the focus and click callbacks do nothing.
            searchOptionView.setOnSearchOptionListener(new SearchOptionView.OnSearchOptionListener() {
                @Override
                public void onMinibusFilterChecked(SearchOptionView sov, boolean checked) {
                    filterList();
                }

                @Override
                public void onBusFilterChecked(SearchOptionView sov, boolean checked) {
                    filterList();
                }

                @Override
                public void onTrolleybusFilterChecked(SearchOptionView sov, boolean checked) {
                    filterList();
                }

                @Override
                public void onTransportNumberFocusChanged(SearchOptionView sov, boolean focused) {
                }

                @Override
                public void onStartStreetFocusChanged(SearchOptionView sov, boolean focused) {
                }

                @Override
                public void onFinishStreetFocusChanged(SearchOptionView sov, boolean focused) {
                }

                @Override
                public void onTransportNumberChanged(SearchOptionView sov, String number) {
                    filterList();
                }

                @Override
                public void onStartStreetChanged(SearchOptionView sov, String street) {
                    filterList();
                }

                @Override
                public void onFinishStreetChanged(SearchOptionView sov, String street) {
                    filterList();
                }

                @Override
                public void onTransportNumberClicked(SearchOptionView sov) {

                }

                @Override
                public void onStartStreetClicked(SearchOptionView sov) {

                }

                @Override
                public void onFinishStreetClicked(SearchOptionView sov) {

                }

                @Override
                public void onReset(SearchOptionView sov) {
                    filterList();
                }
            });

            searchOptionView.setTypeface(arnamuFontTypeface);

            emptyText.setTypeface(arnamuFontTypeface);

            // Cleared so that a second onCreateView on the same fragment instance does not append
            // every route twice.
            routes.clear();

            //Load route lists from files,
            //if there is no list, load it from resources
            RouteFileManager routeFileManager = new RouteFileManager(getActivity().getFilesDir());

            // A null result means there is no saved list for that type. Each type falls back on
            // its own, so saved and bundled lists can be mixed.
            List<RouteListItem>
                    minibuses = routeFileManager.getRouteListFromFiles(TransportType.MINIBUS),
                    buses = routeFileManager.getRouteListFromFiles(TransportType.BUS),
                    trolleybuses = routeFileManager.getRouteListFromFiles(TransportType.TROLLEYBUS);

            if(minibuses == null) {
                minibuses = ResourceUtils.getListFromResources(getActivity(), R.xml.list_minibus, TransportType.MINIBUS);
                DLogger.log("No update for minibuses, used old resources");
            }

            if(buses == null) {
                buses = ResourceUtils.getListFromResources(getActivity(), R.xml.list_bus, TransportType.BUS);
                DLogger.log("No update for buses, used old resources");
            }

            if(trolleybuses == null) {
                trolleybuses = ResourceUtils.getListFromResources(getActivity(), R.xml.list_trolleybus, TransportType.TROLLEYBUS);
                DLogger.log("No update for trolleybuses, used old resources");
            }

            // Minibuses, then buses, then trolleybuses: this is the order the list shows them in.
            routes.addAll(minibuses);
            routes.addAll(buses);
            routes.addAll(trolleybuses);

            // Until the first filter result is published, the adapter shows this whole list.
            adapter = new RouteListAdapter(getActivity(), routes);
            // getFilter builds a new Filter on each call, so one is taken here and reused by
            // filterList.
            filter = adapter.getFilter();

            routeListView.setOnDownListener(new RouteListView.OnDownListener() {
                @Override
                public void onDown() {
                }
            });
            // The empty text is shown whenever filtering leaves no rows.
            routeListView.setEmptyView(emptyText);
            routeListView.setAdapter(adapter);
            routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // Reads the item from the clicked row view rather than by position, which
                        // relies on the adapter's rows being RouteListItemView. The number must
                        // parse as an int.
                        RouteListItem itemData = ((RouteListItemView)view).getData();
                        String number = itemData.number;

                        TransportType type = itemData.type;
                        listener.onListItemClicked(Integer.parseInt(number), type);
                    }
                }
            });

        } else {
            throw new RuntimeException("View is not inflated");
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity set these lists in its onCreate, before this callback, so the first
        // filter below already applies them. A null list leaves its type unrestricted only if all
        // three lists are null.
        adapter.setMinibusList(minibusList);
        adapter.setBusList(busList);
        adapter.setTrolleybusList(trolleybusList);

        filterList();
    }

    interface OnRoutesListFragmentListener {
        void onListItemClicked(int number, TransportType type);
    }

    public void setOnRoutesListFragmentListener(OnRoutesListFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * The switches are set before filter is called because the filter reads them while it runs.
     * Example: start "Bagh", an empty finish and number "5" give "Bagh::5". That keeps the routes
     * that contain "bagh" in any case and whose number contains 5.
     */
    public void filterList() {
        adapter.setMinibusEnabled(searchOptionView.isMinibusChecked());
        adapter.setBusEnabled(searchOptionView.isBusChecked());
        adapter.setTrolleybusEnabled(searchOptionView.isTrolleybusChecked());

        String constraint = searchOptionView.getStartStreet() + ":" +
                searchOptionView.getFinishStreet() + ":" +
                searchOptionView.getTransportNumber();

        filter.filter(constraint);
    }

    public boolean isSearchOptionsViewVisible() {
        return searchOptionView.getVisibility() == View.VISIBLE;
    }

    /**
     * GONE also removes the fields from the layout, so the list takes their space.
     */
    public void setSearchOptionViewVisible(boolean visible) {
        if(visible)
            searchOptionView.setVisibility(View.VISIBLE);
        else
            searchOptionView.setVisibility(View.GONE);
    }

    public void resetSearchOptionView() {
        searchOptionView.reset();
    }

    /**
     * These only store the list; calling them after onActivityCreated does not change the adapter.
     */
    public void setMinibusList(ArrayList<Integer> minibusList) {
        this.minibusList = minibusList;
    }

    public void setBusList(ArrayList<Integer> busList) {
        this.busList = busList;
    }

    public void setTrolleybusList(ArrayList<Integer> trolleybusList) {
        this.trolleybusList = trolleybusList;
    }
}
