package com.videogo.widget.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * A horizontal strip of adapter views with one selected in the middle. The selected position is
 * kept in {@link #selectedPosition}, and changes are reported to {@link #onItemSelectedListener}.
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter> {

    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    /** The position of the selected item; -1 before there is one. */
    public int selectedPosition = INVALID_POSITION;
    /** False: a fling moves by one item only instead of gliding on over several. */
    public boolean canScrollAlone = true;
    /** Scales the fling speed while the gallery glides on its own. */
    public float minScroll = 1.0f;

    public Gallery(Context context) {
        this(context, null);
    }

    public Gallery(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(Gallery.this, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                selectedPosition = INVALID_POSITION;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onNothingSelected(Gallery.this);
                }
            }
        });
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        selectedPosition = position;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!canScrollAlone) {
            // One item in the direction of the fling.
            onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
            return true;
        }
        return super.onFling(e1, e2, velocityX * minScroll, velocityY);
    }
}
