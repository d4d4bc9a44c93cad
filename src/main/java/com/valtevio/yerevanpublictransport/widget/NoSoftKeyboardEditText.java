/*
 * An EditText that answers false to onCheckIsTextEditor while its base touch handling runs, and
 * true once each touch event has been handled.
 */
package com.valtevio.yerevanpublictransport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class NoSoftKeyboardEditText extends EditText {

    /**
     * Defaults to false, so the view reports that it is not a text editor until its first touch
     * event finishes.
     */
    private boolean needSoftKeyboard;

    public NoSoftKeyboardEditText(Context context) {
        super(context);
    }

    public NoSoftKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return needSoftKeyboard;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Suppress the soft keyboard while the touch is being handled
        needSoftKeyboard = false;
        final boolean result = super.onTouchEvent(event);
        needSoftKeyboard = true;
        return result;
    }
}
