package com.videogo.add.device.apconfig;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.oblatix.PhoneScreen;
import com.videogo.add.R;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Joining the device hotspot by hand, with the guide video beside the hotspot's name and password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApConnectDeviceActivityTest {

    @Test
    public void guideVideoGoesFullScreenAndBack() {
        DeviceConfigPrama prama = new DeviceConfigPrama("A10000001", "ABCDEF", null, "CS-C3-AP", true);
        prama.setWiwiSSid("HomeNet");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApConnectDeviceActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        ActivityController<ApConnectDeviceActivity> controller =
                Robolectric.buildActivity(ApConnectDeviceActivity.class, intent).setup().visible();
        ApConnectDeviceActivity activity = controller.get();
        // before the first play the mark in the middle of the video shows Play
        assertTrue(PhoneScreen.showsPicture(((ImageView) activity.findViewById(R.id.icon_replay)).getDrawable(),
                R.drawable.icn_home_list_play));
        // a touch on the video's middle mark plays it and shows its controls; Full screen turns the phone's page to landscape
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.video_view)));
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.fullscreen_button)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // the page places the controls again for each orientation: the video alone with its Back, then the page
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertFalse(activity.findViewById(R.id.title_bar).isShown());
        // the bar lies over the full-screen video, and its Pause pauses it
        VideoView video = activity.findViewById(R.id.video_view);
        View pause = activity.findViewById(R.id.play_btn);
        assertTrue(video.isPlaying());
        assertTrue(PhoneScreen.placeOf(video).contains(PhoneScreen.placeOf(pause)));
        assertTrue(PhoneScreen.tap(activity, pause));
        assertFalse(video.isPlaying());
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.video_back_img)));
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertTrue(activity.findViewById(R.id.title_bar).isShown());
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.enter_system_wifi_config)));
    }
}
