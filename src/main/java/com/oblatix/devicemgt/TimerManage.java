package com.oblatix.devicemgt;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared countdown (in seconds) that survives the page that started it: a hub page starts it
 * while devices are being linked, and whichever page is registered hears each remaining second,
 * then onFinished.
 */
public class TimerManage {

    public interface TimerChangedListener {
        void onTimgerChanged(int time);

        /** The countdown reached 0. */
        void onFinished();
    }

    private static TimerManage instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerChangedListener listener;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            notifyListener();
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinished();
            }
        }
    };

    public static synchronized TimerManage getInstance() {
        if (instance == null) {
            instance = new TimerManage();
        }
        return instance;
    }

    /** Registers the listener; a countdown that is running reports to it at once. */
    public void registListener(TimerChangedListener listener) {
        this.listener = listener;
        if (remaining > 0) {
            notifyListener();
        }
    }

    public void unregistListener() {
        listener = null;
    }

    /** Starts (or restarts) the countdown from the given number of seconds. */
    public void startTimer(int seconds, TimerChangedListener listener) {
        this.listener = listener;
        handler.removeCallbacks(tick);
        remaining = seconds;
        notifyListener();
        handler.postDelayed(tick, 1000);
    }

    public int getRemaining() {
        return remaining;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onTimgerChanged(remaining);
        }
    }
}
