/*
 * Shows one route row: a vehicle number badge beside the route text, inflated from
 * view_item_route_list with padding and the Arnamu font. setData fills both parts from a
 * RouteListItem and keeps the item so that click handlers can read it back.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.widget.VehicleNumberView;

public class RouteListItemView extends RelativeLayout {
    private VehicleNumberView numberView;
    private TextView routeView;
    private RouteListItem data;

    public RouteListItemView(Context context) {
        super(context);

        init();
    }

    public RouteListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_route_list, this);

        int padding = (int) getResources().getDimension(R.dimen.view_item_route_list_padding);
        setPadding(padding, padding, padding, padding);

        numberView = (VehicleNumberView) findViewById(R.id.view_item_route_list__view_vehicle_number);
        routeView = (TextView) findViewById(R.id.view_item_route_list__view_route);

        Typeface arnamuFontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arnamu.ttf");
        routeView.setTypeface(arnamuFontTypeface);
    }

    public void setData(RouteListItem data) {
        this.data = data;
        // The number text must parse as an int, and VehicleNumberView.Type must have a constant
        // with the same name as each TransportType, or valueOf throws.
        numberView.setNumber(Integer.parseInt(data.number));
        numberView.setType(VehicleNumberView.Type.valueOf(data.type.name()));

        SpannableString ss = new SpannableString(data.route);
        // 70 dp converted to pixels for this screen's density, then passed with 5 to
        // RouteListLeadingMarginSpan2 across the whole text.
        int leadingMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        RouteListLeadingMarginSpan2 marginSpan = new RouteListLeadingMarginSpan2(leadingMargin, 5);
        ss.setSpan(marginSpan, 0, ss.length(), 0);
        // The spannable buffer lets getRouteViewText return a Spannable that the adapter can add
        // highlight spans to.
        routeView.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public RouteListItem getData() {
        return data;
    }

    public CharSequence getRouteViewText() {
        return routeView.getText();
    }
}
