package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A text button that keeps a checked state (tabs, mode buttons, the full-screen toggle). A click
 * toggles it unless {@link #autoToggle} is off; the checked state shows through state_checked in its
 * background and text colours.
 */
public class CheckTextButton extends CompoundButton {

    /** False: a click leaves the checked state alone, the owner sets it with setChecked. */
    public boolean autoToggle = true;

    public CheckTextButton(Context context) {
        this(context, null);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CheckTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
    }

    @Override
    public void toggle() {
        if (autoToggle) {
            super.toggle();
        }
    }
}
