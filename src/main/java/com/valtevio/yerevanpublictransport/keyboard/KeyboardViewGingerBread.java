/*
 * Wraps a view that must be the app's overriden KeyboardView class and forwards each wrapper call
 * to it. Setting a listener stores it in the inherited field and registers an adapter on the inner
 * view. That adapter passes only key events on, while presses, releases, text and swipes stop
 * there.
 */
package com.valtevio.yerevanpublictransport.keyboard;

import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.view.View;

public class KeyboardViewGingerBread extends KeyboardView {
    private com.valtevio.yerevanpublictransport.keyboard.overriden.KeyboardView keyboardView;

    public KeyboardViewGingerBread(View v) {
        // The cast throws ClassCastException when the view is any other class, so callers must
        // pass the matching view type.
        keyboardView = (com.valtevio.yerevanpublictransport.keyboard.overriden.KeyboardView) v;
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
        // The field is read again at each key event, so a later call replaces the target; a null
        // listener makes key presses do nothing.
        this.keyboardActionListener = keyboardActionListener;
        keyboardView.setOnKeyboardActionListener(new com.valtevio.yerevanpublictransport.keyboard.overriden.KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // The check runs on every key event because the stored listener may be null.
                if (KeyboardViewGingerBread.this.keyboardActionListener != null) {
                    KeyboardViewGingerBread.this.keyboardActionListener.onKey(primaryCode, keyCodes);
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
        keyboardView.setTypeface(typeface);
    }
}
