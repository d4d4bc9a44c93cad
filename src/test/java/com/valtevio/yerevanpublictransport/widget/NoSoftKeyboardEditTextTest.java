/*
 * Checks that NoSoftKeyboardEditText reports itself as no text editor while a tap is handled, yet
 * still takes focus. Afterwards it reports itself as an editor again. An anonymous subclass
 * records onCheckIsTextEditor() on each focus change, and a down and up pair at (1, 1) is
 * dispatched straight to the view as the tap.
 */
package com.valtevio.yerevanpublictransport.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * While a touch focuses the field it says it is no text editor, so no soft keyboard comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class NoSoftKeyboardEditTextTest {

    @Test
    public void isNoTextEditorWhileATouchIsHandled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> duringTouch = new ArrayList<>();
        // Records the answer at the moment focus arrives, which is during the touch, and before
        // super runs.
        NoSoftKeyboardEditText editText = new NoSoftKeyboardEditText(activity) {
            @Override
            protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
                duringTouch.add(onCheckIsTextEditor());
                super.onFocusChanged(focused, direction, previouslyFocusedRect);
            }
        };
        // Attaches the field to a window so a touch can focus it.
        activity.setContentView(editText);
        long now = SystemClock.uptimeMillis();
        // Both events share the down time "now", and the up comes 10 ms later, completing a tap.
        editText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editText.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue(editText.isFocused());
        // The last recorded focus change, the one the tap caused, saw false. After the tap the
        // field answers true again.
        assertEquals(false, duringTouch.get(duringTouch.size() - 1));
        assertTrue(editText.onCheckIsTextEditor());
    }
}
