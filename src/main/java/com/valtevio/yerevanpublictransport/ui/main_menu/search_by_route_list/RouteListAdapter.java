/*
 * Adapts a fixed list of routes to a ListView and narrows it through a Filter. The filter takes a
 * "start:finish:number" string and keeps the lowercased parts in fields. It builds a new list of
 * the routes that pass the per-type switches, the text matches and the optional number lists, and
 * publishResults swaps that list in and notifies the view. getView reads the same stored parts to
 * highlight the matched street text in each row.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.valtevio.yerevanpublictransport.util.TransportType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RouteListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * routes is the full list and the adapter never changes it. filteredRoutes is what the view
     * shows; it starts as the same list, so every route appears until the first filter result is
     * published.
     */
    private List<RouteListItem> routes, filteredRoutes;
    /**
     * Set at the start of each performFiltering call and read by getView for highlighting; an
     * empty value means no constraint.
     */
    private CharSequence constraintStart = "", constraintFinish = "", constraintNumber = "";

    private boolean busEnabled = true;
    private boolean minibusEnabled = true;
    private boolean trolleybusEnabled = true;

    /**
     * Optional allow lists of route numbers per type. When any of them is non-null, a route is
     * kept only if its own type's list contains its number.
     */
    private ArrayList<Integer> minibusList;
    private ArrayList<Integer> busList;
    private List<Integer> trolleybusList;

    public RouteListAdapter(Context context, List<RouteListItem> routes) {
        super();

        this.context = context;
        this.routes = routes;
        this.filteredRoutes = routes;
    }

    @Override
    public int getCount() {
        return filteredRoutes.size();
    }

    @Override
    public RouteListItem getItem(int position) {
        return filteredRoutes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RouteListItemView v;

        if(convertView == null) {
            v = new RouteListItemView(context);
        } else {
            v = (RouteListItemView) convertView;
        }

        v.setData(getItem(position));

        // setData has just put a fresh SpannableString with a spannable buffer, so this cast holds
        // and no highlights from a recycled row's previous item remain.
        Spannable spannable = (Spannable) v.getRouteViewText();

        if (constraintStart.length() > 0) {
            // Only the first case-insensitive match is highlighted. For route "Abovyan - Komitas"
            // and start text "kom", indexOf returns 10, so characters 10 to 13 turn yellow.
            int substringPosition = getItem(position).route.toLowerCase().indexOf(constraintStart.toString().toLowerCase());

            if (substringPosition != -1) {
                spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), substringPosition,
                        substringPosition + constraintStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (constraintFinish.length() > 0) {
            int substringPosition = getItem(position).route.toLowerCase().indexOf(constraintFinish.toString().toLowerCase());

            if (substringPosition != -1) {
                spannable.setSpan(new BackgroundColorSpan(Color.CYAN), substringPosition,
                        substringPosition + constraintFinish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // The -1 limit keeps trailing empty parts, so "Bagh::" still splits into three
                // parts and indexes 1 and 2 exist. The constraint must contain two colons, as
                // RoutesListFragment.filterList builds it.
                String[] constraints = constraint.toString().split(":", -1);
                constraintStart = constraints[0].toLowerCase();
                constraintFinish = constraints[1].toLowerCase();
                constraintNumber = constraints[2];

                List<RouteListItem> filteredRoutes = new LinkedList<RouteListItem>();

                for (RouteListItem route : routes) {
                    if(((route.type == TransportType.MINIBUS && minibusEnabled) ||
                            (route.type == TransportType.BUS && busEnabled) ||
                            (route.type == TransportType.TROLLEYBUS && trolleybusEnabled))) {
                        // An empty part matches every route because contains("") is true. The
                        // number part is not lowercased and matches anywhere in the number, so "5"
                        // keeps 5, 15 and 50.
                        if(route.route.toLowerCase().contains(constraintStart) &&
                                route.route.toLowerCase().contains(constraintFinish) &&
                                route.number.contains(constraintNumber)) {

                            // parseInt runs only when the relevant list is non-null and the type
                            // matches, and then the number must be an integer string. Example:
                            // minibusList [5] with the other two lists null keeps minibus 5 and
                            // drops every bus and trolleybus.
                            if (minibusList != null && route.type == TransportType.MINIBUS &&
                                    minibusList.contains(Integer.parseInt(route.number))) {
                                filteredRoutes.add(route);
                            } else if (busList != null && route.type == TransportType.BUS &&
                                    busList.contains(Integer.parseInt(route.number))) {
                                filteredRoutes.add(route);
                            } else if (trolleybusList != null && route.type == TransportType.TROLLEYBUS &&
                                    trolleybusList.contains(Integer.parseInt(route.number))) {
                                filteredRoutes.add(route);
                            } else if (minibusList == null && busList == null && trolleybusList == null) {
                                filteredRoutes.add(route);
                            }
                        }
                    }
                }

                filterResults.count = filteredRoutes.size();
                filterResults.values = filteredRoutes;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                RouteListAdapter.this.filteredRoutes = (List<RouteListItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The switches and lists set below take effect only on the next filter run, so callers must
     * filter again afterwards.
     */
    public void setMinibusEnabled(boolean minibusEnabled) {
        this.minibusEnabled = minibusEnabled;
    }

    public void setBusEnabled(boolean busEnabled) {
        this.busEnabled = busEnabled;
    }

    public void setTrolleybusEnabled(boolean trolleybusEnabled) {
        this.trolleybusEnabled = trolleybusEnabled;
    }

    public void setMinibusList(ArrayList<Integer> minibusList) {
        this.minibusList = minibusList;
    }

    public void setBusList(ArrayList<Integer> busList) {
        this.busList = busList;
    }

    public void setTrolleybusList(List<Integer> trolleybusList) {
        this.trolleybusList = trolleybusList;
    }

}
