/*
 * Both Paint objects are configured once in the constructor and are read again on every onDraw
 * pass. setTypeface changes only the label paint and then invalidates all keys, so the next draw
 * picks it up. onDraw does not call super, so each key appears as a flat gray rectangle with a
 * black centred label.
 */
package com.valtevio.yerevanpublictransport.keyboard.overriden;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

/**
 * The platform KeyboardView, drawing its keys itself so that the key labels take the typeface
 * given to setTypeface.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {
    private final Paint keyPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyPaint.setColor(Color.LTGRAY);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 18 scaled pixels: scaledDensity follows the user's font-size setting, so a
        // value of 2.0 gives 36 px text.
        labelPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 18);
    }

    public void setTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Each side is inset by 1 px so neighbouring keys show a gap; a key at x=0 with width
            // 100 fills 1 to 99.
            canvas.drawRect(key.x + 1, key.y + 1, key.x + key.width - 1, key.y + key.height - 1, keyPaint);
            if (key.label != null) {
                // drawText puts the baseline at y, so half the text size is added below the key's
                // centre. With a height of 60 and a size of 36, the baseline lands at key.y + 48.
                canvas.drawText(key.label.toString(), key.x + key.width / 2f,
                        key.y + (key.height + labelPaint.getTextSize()) / 2f, labelPaint);
            }
        }
    }

    public interface OnKeyboardActionListener extends android.inputmethodservice.KeyboardView.OnKeyboardActionListener {
    }
}
