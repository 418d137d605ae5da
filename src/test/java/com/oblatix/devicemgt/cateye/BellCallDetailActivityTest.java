package com.oblatix.devicemgt.cateye;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.realplay.LiveViewTestSupport;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.remoteplayback.RemotePlayBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cat eye (job 14): from the cat eye's live page, its call records, a call and a tap on its video play the call's recording. */
@RunWith(RobolectricTestRunner.class)
public class BellCallDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LiveViewTestSupport.signInAndLoadTheList();
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void tapOnTheCallsVideoPlaysIt() throws Exception {
        // Entrance, the cat eye: its live page's call record button opens its call records
        final MultiRealPlayActivity live = Robolectric.buildActivity(MultiRealPlayActivity.class,
                new Intent().putExtra("deviceSerial", "Y10000001").putExtra("channelNo", 1)).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.findViewById(R.id.realplay_call_record).isShown();
            }
        }));
        live.findViewById(R.id.realplay_call_record).performClick();
        final DetectionAndBellCallRecordActivity records = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.findViewById(R.id.call_layout) != null;
            }
        }));
        records.findViewById(R.id.call_layout).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        final BellCallDetailActivity activity = Robolectric.buildActivity(BellCallDetailActivity.class, detail).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.gallery).findViewById(R.id.video_image) != null;
            }
        }));
        activity.findViewById(R.id.gallery).findViewById(R.id.video_image).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemotePlayBackActivity.class.getName(), playback.getComponent().getClassName());
        final RemotePlayBackActivity player = Robolectric.buildActivity(RemotePlayBackActivity.class, playback).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.getPlaybackController().getPlaybackStatus() == PlaybackStatus.PLAYING;
            }
        }));
    }
}
