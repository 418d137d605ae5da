package com.oblatix.realplay;

import android.os.Handler;
import android.os.Looper;

/**
 * Quiet time after a privacy (lens shield) switch: the device needs a while to move its lens, so
 * a new switch is refused until the posted delay is over.
 */
public class PrivacyOnEvent implements Runnable {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mOver = true;

    /** Starts the quiet time of the given milliseconds. */
    public void postDelay(int delayMillis) {
        mHandler.removeCallbacks(this);
        mOver = false;
        mHandler.postDelayed(this, delayMillis);
    }

    public boolean isOver() {
        return mOver;
    }

    /** Ends the quiet time at once. */
    public void removeCallbacks() {
        mHandler.removeCallbacks(this);
        mOver = true;
    }

    @Override
    public void run() {
        mOver = true;
    }
}
