/*
 * Every change to the checked flag goes through setChecked, which calls refreshDrawableState. That
 * in turn calls onCreateDrawableState, which adds state_checked while the flag is set, so a
 * selector drawable can show it.
 */
package com.valtevio.yerevanpublictransport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * An ImageButton that starts checked and flips its state on each click, before the click
 * listener runs. The checked state shows in the drawable state.
 */
public class CheckableImageButton extends ImageButton implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageButton(Context context) {
        // The single-argument constructor delegates with null attrs, so the initial checked state
        // is set in one place.
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested from the parent, and mergeDrawableStates fills it with
        // state_checked; without that slot the array would have no room for the merge.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
