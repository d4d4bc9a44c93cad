package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of the route text by the margin, leaving room for the number badge.
 */
public class RouteListLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
    private final int margin;
    private final int lines;

    public RouteListLeadingMarginSpan2(int margin, int lines) {
        this.margin = margin;
        this.lines = lines;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    /**
     * first is true for the first getLeadingMarginLineCount() lines.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
    }
}
