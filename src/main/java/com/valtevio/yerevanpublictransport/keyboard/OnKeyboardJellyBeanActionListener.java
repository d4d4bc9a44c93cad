/*
 * Marker interface that adds nothing to the platform keyboard view's action listener.
 */
package com.valtevio.yerevanpublictransport.keyboard;

public interface OnKeyboardJellyBeanActionListener extends android.inputmethodservice.KeyboardView.OnKeyboardActionListener {
}
