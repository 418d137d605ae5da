package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.util.AttributeSet;

import com.videogo.widget.sdk.Gallery;

/** The gallery that pages through full-screen pictures (picture preview, door-bell call records). */
public class ZoomGallery extends Gallery {

    public ZoomGallery(Context context) {
        super(context);
    }

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
