/*
 * Returns true for every touch event, so the view it is attached to consumes all touches and none
 * reach the views beneath it.
 */
package com.videogo.add.device.center;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    final AutoWifiConnectingActivity activity;

    ConsumeTouchListener(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }

}
