/*
 * A ListView that reports each touch-down to an optional OnDownListener through a GestureDetector,
 * while ListView still handles scrolling and clicks.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class RouteListView extends ListView {
    private GestureDetector gestureDetector;

    private OnDownListener downListener;

    public RouteListView(Context context) {
        super(context);
        init(context);
    }

    public RouteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RouteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                if (downListener != null) {
                    downListener.onDown();
                }
                // onTouchEvent below ignores the detector's result, so this return value does not
                // affect how the list handles touches.
                return false;
            }
        });
    }

    /**
     * Passing null stops the reports.
     */
    public void setOnDownListener(OnDownListener downListener) {
        this.downListener = downListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector only observes; every event still reaches ListView unchanged.
        gestureDetector.onTouchEvent(ev);

        return super.onTouchEvent(ev);
    }

    public interface OnDownListener {
        void onDown();
    }
}
