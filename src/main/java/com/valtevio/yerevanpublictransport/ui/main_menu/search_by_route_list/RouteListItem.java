/*
 * Holds the data for one route row: its number as text, its route text and its transport type, in
 * package-private fields.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import com.valtevio.yerevanpublictransport.util.TransportType;

public class RouteListItem {
    String number, route;
    TransportType type;

    public RouteListItem(String number, String route, TransportType type) {
        this.number = number;
        this.route = route;
        this.type = type;
    }
}
