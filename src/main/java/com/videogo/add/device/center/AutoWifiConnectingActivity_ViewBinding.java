/*
 * Connects AutoWifiConnectingActivity to its inflated layout. Each listed id is looked up as a
 * required view and assigned to the matching activity field. Clickable views get a debounced
 * listener that forwards to the activity's single onClick(View), which must tell the sources apart
 * by the view passed in. unbind nulls every field and removes every listener, and it may be called
 * only once.
 */
package com.videogo.add.device.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

/**
 * Holds the activity until unbind; a null value marks the bindings as cleared.
 */
public class AutoWifiConnectingActivity_ViewBinding implements Unbinder {
    private AutoWifiConnectingActivity target;

    /**
     * Each clickable view is kept in its own field so that unbind can remove its listener,
     * including the four views that have no activity field.
     */
    private View viewBtnBack;
    private View viewCancelBtn;
    private View viewBtnFinish;
    private View viewBtnRetry;
    private View viewBtnVoiceWaveFinish;
    private View viewBtnConfigModeAp;
    private View viewMoreConfigMethod;
    private View viewMoreConfigMethod2;
    private View viewApWifiConnectFailedTip;
    private View viewBtnLineConnetOk;
    private View viewSendVoiceWave;
    private View viewApComplexReset;
    private View viewApComplexConfigNetwork;

    /**
     * Runs on the UI thread. findRequiredView throws for any absent id, so the layout must contain
     * every one of these views, visible or not.
     */
    @UiThread
    public AutoWifiConnectingActivity_ViewBinding(final AutoWifiConnectingActivity target, View source) {
        this.target = target;

        View view;
        // A view with both a field and a handler is found once, cast to the field's type, stored
        // for unbind and then given the listener.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(view, R.id.btnBack, "field 'mBtnBack'", Button.class);
        viewBtnBack = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so that the shared onClick can tell which control fired.
                target.onClick(v);
            }
        });
        // The cancel button goes through the same find, cast, store and listen steps.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClick'");
        target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
        viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain fields are found and cast in one call and get no listener.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mAnimationLly = Utils.findRequiredViewAsType(source, R.id.animationLly, "field 'mAnimationLly'", RelativeLayout.class);
        target.mImgAnimation = Utils.findRequiredViewAsType(source, R.id.imgAnimation, "field 'mImgAnimation'", ImageView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'mTvStatus'", TextView.class);
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimer'", TextView.class);
        target.mSoundWaveTimer = Utils.findRequiredViewAsType(source, R.id.sound_wave_timer, "field 'mSoundWaveTimer'", TextView.class);
        // The finish button is forwarded to the same onClick as the others.
        view = Utils.findRequiredView(source, R.id.btnFinish, "field 'mBtnFinish' and method 'onClick'");
        target.mBtnFinish = Utils.castView(view, R.id.btnFinish, "field 'mBtnFinish'", Button.class);
        viewBtnFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Page containers and help texts are bound without listeners; only the activity changes
        // what they show.
        target.mPageAddDevice = Utils.findRequiredViewAsType(source, R.id.page_add_device, "field 'mPageAddDevice'", LinearLayout.class);
        target.mImgLineConnectGuid = Utils.findRequiredViewAsType(source, R.id.imgLineConnectGuid, "field 'mImgLineConnectGuid'", ImageView.class);
        target.mPageLinePrepare = Utils.findRequiredViewAsType(source, R.id.page_line_prepare, "field 'mPageLinePrepare'", LinearLayout.class);
        target.mHelp = Utils.findRequiredViewAsType(source, R.id.help, "field 'mHelp'", TextView.class);
        target.mHelp2 = Utils.findRequiredViewAsType(source, R.id.help2, "field 'mHelp2'", TextView.class);
        target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", LinearLayout.class);
        // The id btnRetry is stored in mErrorPageRetry, so renaming either the layout id or the
        // field means editing this line.
        view = Utils.findRequiredView(source, R.id.btnRetry, "field 'mErrorPageRetry' and method 'onClick'");
        target.mErrorPageRetry = Utils.castView(view, R.id.btnRetry, "field 'mErrorPageRetry'", Button.class);
        viewBtnRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Status text for the error page, bound without a listener.
        target.mTvStatusFailed = Utils.findRequiredViewAsType(source, R.id.tvStatusFailed, "field 'mTvStatusFailed'", TextView.class);
        target.mPageVoiceWaveConfig = Utils.findRequiredViewAsType(source, R.id.page_voice_wave_config, "field 'mPageVoiceWaveConfig'", LinearLayout.class);
        target.mTvVoiceWaveStatus = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_status, "field 'mTvVoiceWaveStatus'", TextView.class);
        target.mTvVoiceWaveTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_wave_tip, "field 'mTvVoiceWaveTip'", TextView.class);
        // The voice-wave finish button is also routed to the shared onClick.
        view = Utils.findRequiredView(source, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish' and method 'onClick'");
        target.mBtnVoiceWaveFinish = Utils.castView(view, R.id.btn_voice_wave_finish, "field 'mBtnVoiceWaveFinish'", Button.class);
        viewBtnVoiceWaveFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View, so the layout may use any view type for this id.
        target.mVoiceWaveAnimation = Utils.findRequiredView(source, R.id.voice_wave_animation, "field 'mVoiceWaveAnimation'");
        // This field has no m prefix, and the string must match the activity field's name exactly.
        view = Utils.findRequiredView(source, R.id.btnConfigModeAp, "field 'btnConfigModeAp' and method 'onClick'");
        target.btnConfigModeAp = Utils.castView(view, R.id.btnConfigModeAp, "field 'btnConfigModeAp'", Button.class);
        viewBtnConfigModeAp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Text views can be clickable too; both more-config links reach the same onClick.
        view = Utils.findRequiredView(source, R.id.more_config_method, "field 'mMoreConfigMethod' and method 'onClick'");
        target.mMoreConfigMethod = Utils.castView(view, R.id.more_config_method, "field 'mMoreConfigMethod'", TextView.class);
        viewMoreConfigMethod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The second more-config link is bound the same way, with its own stored view for unbind.
        view = Utils.findRequiredView(source, R.id.more_config_method2, "field 'mMoreConfigMethod2' and method 'onClick'");
        target.mMoreConfigMethod2 = Utils.castView(view, R.id.more_config_method2, "field 'mMoreConfigMethod2'", TextView.class);
        viewMoreConfigMethod2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A plain View field with no listener.
        target.mExtraElse = Utils.findRequiredView(source, R.id.extra_else, "field 'mExtraElse'");
        // The field mApWifiConnectFailedQTip, the id add_wifi_connect_failed_tip and the stored
        // viewApWifiConnectFailedTip all use different names, so a rename must touch all three.
        view = Utils.findRequiredView(source, R.id.add_wifi_connect_failed_tip, "field 'mApWifiConnectFailedQTip' and method 'onClick'");
        target.mApWifiConnectFailedQTip = Utils.castView(view, R.id.add_wifi_connect_failed_tip, "field 'mApWifiConnectFailedQTip'", TextView.class);
        viewApWifiConnectFailedTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPageApNetComplex = Utils.findRequiredViewAsType(source, R.id.page_ap_net_complex, "field 'mPageApNetComplex'", LinearLayout.class);
        // From here on the views have only a handler and no activity field, so they are found and
        // stored but never cast or assigned to the target.
        view = Utils.findRequiredView(source, R.id.btnLineConnetOk, "method 'onClick'");
        viewBtnLineConnetOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The send-voice-wave view, handler only.
        view = Utils.findRequiredView(source, R.id.send_voice_wave, "method 'onClick'");
        viewSendVoiceWave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The AP reset view, handler only.
        view = Utils.findRequiredView(source, R.id.ap_complex_reset, "method 'onClick'");
        viewApComplexReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The AP config-network view, handler only.
        view = Utils.findRequiredView(source, R.id.ap_complex_config_network, "method 'onClick'");
        viewApComplexConfigNetwork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Because of CallSuper, a subclass that overrides unbind must call this so that the fields and
     * listeners are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        AutoWifiConnectingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else makes a second call throw instead of clearing twice.
        this.target = null;

        // Clearing the activity's fields releases its references to the views after unbind.
        target.mBtnBack = null;
        target.mCancelBtn = null;
        target.mTvTitle = null;
        target.mAnimationLly = null;
        target.mImgAnimation = null;
        target.mTvStatus = null;
        target.mTimer = null;
        target.mSoundWaveTimer = null;
        target.mBtnFinish = null;
        target.mPageAddDevice = null;
        target.mImgLineConnectGuid = null;
        target.mPageLinePrepare = null;
        target.mHelp = null;
        target.mHelp2 = null;
        target.mPageError = null;
        target.mErrorPageRetry = null;
        target.mTvStatusFailed = null;
        target.mPageVoiceWaveConfig = null;
        target.mTvVoiceWaveStatus = null;
        target.mTvVoiceWaveTip = null;
        target.mBtnVoiceWaveFinish = null;
        target.mVoiceWaveAnimation = null;
        target.btnConfigModeAp = null;
        target.mMoreConfigMethod = null;
        target.mMoreConfigMethod2 = null;
        target.mExtraElse = null;
        target.mApWifiConnectFailedQTip = null;
        target.mPageApNetComplex = null;

        // Removing each listener drops the views' hold on the anonymous listeners, which reference
        // the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewBtnFinish.setOnClickListener(null);
        viewBtnFinish = null;
        viewBtnRetry.setOnClickListener(null);
        viewBtnRetry = null;
        viewBtnVoiceWaveFinish.setOnClickListener(null);
        viewBtnVoiceWaveFinish = null;
        viewBtnConfigModeAp.setOnClickListener(null);
        viewBtnConfigModeAp = null;
        viewMoreConfigMethod.setOnClickListener(null);
        viewMoreConfigMethod = null;
        viewMoreConfigMethod2.setOnClickListener(null);
        viewMoreConfigMethod2 = null;
        viewApWifiConnectFailedTip.setOnClickListener(null);
        viewApWifiConnectFailedTip = null;
        viewBtnLineConnetOk.setOnClickListener(null);
        viewBtnLineConnetOk = null;
        viewSendVoiceWave.setOnClickListener(null);
        viewSendVoiceWave = null;
        viewApComplexReset.setOnClickListener(null);
        viewApComplexReset = null;
        viewApComplexConfigNetwork.setOnClickListener(null);
        viewApComplexConfigNetwork = null;
    }
}
