package com.valtevio.yerevanpublictransport.keyboard;

import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.view.View;

/**
 * Facade over two keyboard view implementations, chosen by SDK level.
 */
public abstract class KeyboardView {

    /**
     * Below SDK 14 the view is cast to the custom overriden KeyboardView, so it must be of that
     * type.
     */
    public static KeyboardView createInstance(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new KeyboardViewJellyBean(v);
        } else {
            return new KeyboardViewGingerBread(v);
        }
    }

    /**
     * Package-private so subclasses can forward key events to it.
     */
    OnKeyboardActionListener keyboardActionListener;

    public abstract Keyboard getKeyboard();

    public abstract void setKeyboard(Keyboard keyboard);

    public abstract void setOnKeyboardActionListener(OnKeyboardActionListener keyboardActionListener);

    public abstract void setPreviewEnabled(boolean previewEnabled);

    public abstract void setVisibility(int visibility);

    public abstract int getVisibility();

    public abstract void setEnabled(boolean enabled);

    public abstract void setTypeface(Typeface typeface);

    public interface OnKeyboardActionListener {

        /**
         * Send a key press to the listener.
         * @param primaryCode this is the key that was pressed
         * @param keyCodes the codes for all the possible alternative keys
         * with the primary code being the first. If the primary key code is
         * a single character such as an alphabet or number or symbol, the alternatives
         * will include other characters that may be on the same key or adjacent keys.
         * These codes are useful to correct for accidental presses of a key adjacent to
         * the intended key.
         */
        void onKey(int primaryCode, int[] keyCodes);

    }

}
