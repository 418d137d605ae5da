package com.oblatix.realplay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.oblatix.R;

/**
 * The aim mark shown where the panorama strip was tapped, centred on the tapped point, until
 * it is dismissed.
 */
public class VdhPopupWindow extends PopupWindow {

    public VdhPopupWindow(Context context, View parent, float x, float y) {
        super(new ImageView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ImageView mark = (ImageView) getContentView();
        mark.setImageResource(R.drawable.ptz_bg);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        setWidth(size);
        setHeight(size);
        if (parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, (int) x - size / 2, (int) y - size / 2);
        }
    }
}
