/*
 * Connects the offline Wi-Fi voice-wave screen's layout to the activity's fields and click
 * handler. The constructor looks up seven required views in the source view and stores them in the
 * activity. It also attaches debounced click listeners to the finish button and the send view, and
 * both listeners call the same target.onClick(View). unbind reverses this exactly once: it nulls
 * every field it set and detaches both listeners, and a second call throws.
 */
package com.videogo.add.device.offlineconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class AutoWifiOfflineDeviceActivity_ViewBinding implements Unbinder {
    private AutoWifiOfflineDeviceActivity target;
    /**
     * Kept alongside the target's own fields so unbind can still remove the listeners after those
     * fields have been nulled.
     */
    private View viewBtnVoiceWaveFinish;
    private View viewSendVoiceWave;

    @UiThread
    public AutoWifiOfflineDeviceActivity_ViewBinding(final AutoWifiOfflineDeviceActivity target, View source) {
        this.target = target;
        target.mPageVoiceWaveConfig = Utils.findRequiredViewAsType(source, R.id.page_voice_wave_config, "field 'mPageVoiceWaveConfig'", LinearLayout.class);
        target.mTvVoiceWaveStatus = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_status, "field 'mTvVoiceWaveStatus'", TextView.class);
        target.mTvVoiceWaveTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_tip, "field 'mTvVoiceWaveTip'", TextView.class);
        // findRequiredView throws IllegalStateException naming this description if the id is
        // absent, so a layout lacking this view fails at bind time rather than on click.
        View view = Utils.findRequiredView(source, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish' and method 'onClick'");
        target.mBtnVoiceWaveFinish = Utils.castView(view, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish'", Button.class);
        viewBtnVoiceWaveFinish = view;
        // Both listeners call the one target.onClick, so that method must tell the two views apart
        // by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no cast, so any view type can carry this id.
        view = Utils.findRequiredView(source, R.id.send_voice_wave, "field 'sendoiceWave' and method 'onClick'");
        target.sendoiceWave = view;
        viewSendVoiceWave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVoiceWaveAnimation = Utils.findRequiredView(source, R.id.voice_wave_animation, "field 'mVoiceWaveAnimation'");
        target.mSoundWaveTimer = Utils.findRequiredViewAsType(source, R.id.sound_wave_timer, "field 'mSoundWaveTimer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoWifiOfflineDeviceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPageVoiceWaveConfig = null;
        target.mTvVoiceWaveStatus = null;
        target.mTvVoiceWaveTip = null;
        target.mBtnVoiceWaveFinish = null;
        target.sendoiceWave = null;
        target.mVoiceWaveAnimation = null;
        target.mSoundWaveTimer = null;
        // Removing the listeners drops the anonymous classes' captured reference to the activity.
        this.viewBtnVoiceWaveFinish.setOnClickListener(null);
        this.viewBtnVoiceWaveFinish = null;
        this.viewSendVoiceWave.setOnClickListener(null);
        this.viewSendVoiceWave = null;
    }
}
