package com.oblatix.devicemgt;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hub's link countdown: one report a second down to 0, then onFinished, to whoever is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerManageTest {

    @Test
    public void countsDownEachSecondThenFinishes() {
        final List<String> heard = new ArrayList<>();
        TimerManage.TimerChangedListener listener = new TimerManage.TimerChangedListener() {
            @Override
            public void onTimgerChanged(int time) {
                heard.add(String.valueOf(time));
            }

            @Override
            public void onFinished() {
                heard.add("done");
            }
        };
        TimerManage.getInstance().startTimer(3, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a page that comes back while it runs hears the current value at once
        TimerManage.getInstance().unregistListener();
        TimerManage.getInstance().registListener(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[3, 2, 2, 1, 0, done]", heard.toString());
    }
}
