/*
 * Sound-wave setup preparation screen: shows a tip and a picture from DeviceConfigInfo under the
 * keys "T5" and "P4", with built-in defaults. On Next, it requires the music stream to be at full
 * volume, then calls setDebugSendSadp(true) on the params, starts AutoWifiConnectingActivity with
 * them and finishes. Views and the Next click are wired by ButterKnife through the binding class.
 */
package com.videogo.add.device.step;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ActivityStack;

public class AutoWifiVoiceWavePrepareActivity extends RootActivity {

    private static final String TAG = AutoWifiVoiceWavePrepareActivity.class.getName();

    private WificonfigMediaManager mediaManager = null;
    private DeviceConfigPrama configParams;
    private boolean fromDeviceSetting;
    private DeviceConfigInfo configInfo;
    /**
     * Obtained in onCreate and read on every Next click.
     */
    private AudioManager audioManager;

    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.device_image)
    ImageView deviceImage;

    @BindView(R.id.chb_smart_config)
    CheckBox chbSmartConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiVoiceWavePrepareActivity.class.getName(), this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auto_wifi_voice_wave_activity);

        ButterKnife.bind(this);

        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.device_add_device_setup);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The config must have been wrapped with Parcels under this key.
        Parcelable parcelable = getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA");
        configParams = Parcels.unwrap(parcelable);
        configInfo = configParams.getDeviceConfigration();

        DeviceConfigInfo.dealTextView(configInfo, tips, "T5", getString(R.string.auto_wifi_voice_vave_tip));
        DeviceConfigInfo.dealPicView(configInfo, deviceImage, "P4", R.drawable.mobile_camera2x, this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btnNext)
    public void onViewClicked() {
        HikStat.onEvent(HikAction.ACTION_wifi_send_sound);
        int maxVolum = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Divides the current volume by the maximum. For example, 10 of 15 gives about 0.67, which
        // is below 1, so a toast is shown and the screen stays; only 15 of 15 gives exactly 1.0
        // and proceeds.
        float percentage = currentVolume * 1.0F / maxVolum;//音量百分比
        if (percentage < 1.0) {
            showToast(R.string.voice_too_low_tip);
            return;
        }

        fromDeviceSetting = configParams.isFromDeviceSetting();
        configParams.setDebugSendSadp(true);
        // Finishing right after starting the next screen means going back from the connecting
        // screen skips this page.
        ActivityUtil.startActivityWithParams(this, AutoWifiConnectingActivity.class, configParams);
        finish();
    }

    @Override
    protected void onStop() {
        // Releases the player and nulls the field, so a later onStop does not release it a second
        // time.
        if (mediaManager != null) {
            mediaManager.release();
            mediaManager = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
