/*
 * A label view that pairs a number with a vehicle type, storing both only as the text of two
 * inflated TextViews. The getters parse that text back, so each one works only after its matching
 * setter has run. setType also colours both labels by type.
 */
package com.valtevio.yerevanpublictransport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.yerevanpublictransport.R;

public class VehicleNumberView extends LinearLayout {

    private TextView numberView;
    private TextView typeView;

    public VehicleNumberView(Context context) {
        this(context, null);
    }

    public VehicleNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_vehicle_number, this);
        numberView = (TextView) findViewById(R.id.view_vehicle_number__text_view_number);
        typeView = (TextView) findViewById(R.id.view_vehicle_number__text_view_type);
    }

    public void setNumber(int number) {
        // Stored as decimal text; for example, 27 becomes "27", which getNumber parses back to 27.
        numberView.setText(String.valueOf(number));
    }

    public int getNumber() {
        // Throws NumberFormatException if the text is not an integer, such as when the label is
        // empty.
        return Integer.parseInt(numberView.getText().toString());
    }

    public void setType(Type type) {
        // A null type throws NullPointerException here, before any branch runs. For example,
        // TROLLEYBUS is shown as "trolleybus" in green.
        typeView.setText(type.name().toLowerCase());
        if (type == Type.BUS) {
            typeView.setTextColor(getResources().getColor(R.color.blue));
            numberView.setTextColor(getResources().getColor(R.color.blue));
        } else if (type == Type.MINIBUS) {
            typeView.setTextColor(getResources().getColor(R.color.red));
            numberView.setTextColor(getResources().getColor(R.color.red));
        } else if (type == Type.TROLLEYBUS) {
            typeView.setTextColor(getResources().getColor(R.color.green));
            numberView.setTextColor(getResources().getColor(R.color.green));
        } else {
            throw new IllegalArgumentException("Unknown type");
        }
    }

    // The type is stored as the lower-case enum name in the type view
    public Type getType() {
        // Text that matches no constant once upper-cased, such as an empty label before setType,
        // makes valueOf throw IllegalArgumentException.
        return Type.valueOf(typeView.getText().toString().toUpperCase());
    }

    public enum Type {
        MINIBUS, BUS, TROLLEYBUS;
    }
}
