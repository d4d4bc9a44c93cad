/*
 * Marker interface that adds nothing to the wrapper's key listener contract.
 */
package com.valtevio.yerevanpublictransport.keyboard;

public interface OnKeyboardGingerBreadActionLitener extends KeyboardView.OnKeyboardActionListener {
}
