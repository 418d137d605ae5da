package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.videogo.widget.sdk.Gallery;

/** The gallery that pages through full-screen pictures (picture preview, door-bell call records). */
public class ZoomGallery extends Gallery {

    /** Android's galleries refuse click listeners; a tap on the picture goes to this one. */
    private OnClickListener mClickListener;

    public ZoomGallery(Context context) {
        super(context);
    }

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = super.onSingleTapUp(e);
        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
        return handled;
    }
}
