package com.valtevio.yerevanpublictransport.keyboard;

import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.view.View;

/**
 * Adapts the platform KeyboardView to the common KeyboardView API; used from SDK 14 on.
 */
public class KeyboardViewJellyBean extends KeyboardView {
    private android.inputmethodservice.KeyboardView keyboardView;

    public KeyboardViewJellyBean(View v) {
        // Throws ClassCastException if v is not the platform KeyboardView.
        keyboardView = (android.inputmethodservice.KeyboardView) v;
    }

    @Override
    public Keyboard getKeyboard() {
        return keyboardView.getKeyboard();
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        keyboardView.setKeyboard(keyboard);
    }

    @Override
    public void setOnKeyboardActionListener(final OnKeyboardActionListener keyboardActionListener) {
        this.keyboardActionListener = keyboardActionListener;
        // Only onKey is forwarded, as in KeyboardViewGingerBread.
        keyboardView.setOnKeyboardActionListener(new OnKeyboardJellyBeanActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Read at event time, so a later setOnKeyboardActionListener call redirects events.
                if (KeyboardViewJellyBean.this.keyboardActionListener != null) {
                    KeyboardViewJellyBean.this.keyboardActionListener.onKey(primaryCode, keyCodes);
                }
            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });
    }

    @Override
    public void setPreviewEnabled(boolean previewEnabled) {
        keyboardView.setPreviewEnabled(previewEnabled);
    }

    @Override
    public void setVisibility(int visibility) {
        keyboardView.setVisibility(visibility);
    }

    @Override
    public int getVisibility() {
        return keyboardView.getVisibility();
    }

    @Override
    public void setEnabled(boolean enabled) {
        keyboardView.setEnabled(enabled);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The platform view takes no typeface, so there is nothing to pass on.
    }
}
