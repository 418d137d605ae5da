/*
 * A FrameLayout that carries a screen index, read from the screenIndex styleable attribute when
 * inflated from XML and settable afterwards.
 */
package com.oblatix.widget.realplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.oblatix.R;

public class ScreenFrameLayout extends FrameLayout {
    private int screenIndex;

    @SuppressLint("NewApi")
    public ScreenFrameLayout(Context context,
                             AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Skips init, so screenIndex stays 0 until setScreenIndex is called.
     */
    public ScreenFrameLayout(Context context) {
        super(context);
    }

    private void init(AttributeSet attrs) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.screenIndex);
        // Index 0 is the first attribute of the styleable, and the value is 0 when the attribute
        // is absent. recycle releases the TypedArray and must come after the read.
        screenIndex = mTypedArray.getInt(0, 0);
        mTypedArray.recycle();
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }
}
