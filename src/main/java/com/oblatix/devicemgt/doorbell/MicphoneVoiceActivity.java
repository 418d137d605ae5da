/*
 * Screen for adjusting a doorbell's microphone or loudspeaker volume on a TrackBarView: the
 * intent's type extra picks which one, the presenter loads the current value, and each site the
 * user picks is sent to the device. mCurrentAuIn holds the last value loaded or confirmed, so a
 * failed set moves the bar back to it. On its first layout the bar is put at site 5; loaded and
 * set values move it through setCurrentSite.
 */
package com.oblatix.devicemgt.doorbell;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

public class MicphoneVoiceActivity extends BaseActivity
        implements MicphoneVoiceActivityContract.View, TrackBarView.OnGetSiteClickListener {

    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.main_content_layout) LinearLayout mMainLayout;
    @BindView(R.id.track_bar) TrackBarView mTrackBar;
    @BindView(R.id.left_iv) TextView mLeftIv;
    @BindView(R.id.right_iv) TextView mRightIv;
    @BindView(R.id.hint_tv) TextView mHintTv;
    MicphoneVoiceActivityContract.Presenter mPresenter;
    private String deviceSerial;
    private int type;
    private int mCurrentAuIn;
    /**
     * Guards the global layout listener, which stays registered and fires on every layout pass, so
     * site 5 is applied only once.
     */
    private boolean isFirstTime = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micphone_voice_activity);
        ButterKnife.bind(this);
        // initData must run before initTitle, because initTitle branches on the type read from the
        // intent here.
        initData();
        initTitle();
    }

    public void initData() {
        mTrackBar.setOnGetSiteClickListener(this);
        mTrackBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // 首次布局完成后设置初始位置
                if (isFirstTime) {
                    mTrackBar.setCurrentSite(5);
                    isFirstTime = false;
                }
            }
        });

        deviceSerial =
                getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");

        // When the extra is absent the default 0 selects the microphone screen.
        type = getIntent().getIntExtra("com.annkenova.EXTRA_BEEL_VOICE_TYPE", 0);
        mPresenter = new MicphoneVoiceActivityPresenter(this);
        mPresenter.getBeelVoice(deviceSerial);
    }

    public void initTitle() {
        mTitleBar.addBackButton();
        if (type == 0) {
            mTitleBar.setTitle(R.string.doorbell_microvoice);
            mHintTv.setText(R.string.doorbell_micro_hint);
        } else {
            mTitleBar.setTitle(R.string.doorbell_loudspeakvoice);
            mHintTv.setText(R.string.doorbell_loudspeak_hint);
        }
    }

    @Override public void loadingMode(int mode) {
    }

    @Override public void getBeelVoiceSuccess(GetBeelVoiceResp resp) {
        // Type 0 takes the microphone value auIn; any other type takes auOut.
        if (type == 0) {
            mCurrentAuIn = resp.auIn;
        } else {
            mCurrentAuIn = resp.auOut;
        }

        LogUtil.debugLog("haha",mCurrentAuIn+"");
        mTrackBar.setCurrentSite(mCurrentAuIn);
    }

    @Override public void getBeelVoiceFail(int errorCode) {
        showToast(R.string.operational_fail);
    }

    @Override public void setBeelVoiceSuccess(int value) {
        mCurrentAuIn = value;
        mTrackBar.setCurrentSite(mCurrentAuIn);
    }

    @Override public void setBeelVoiceFail(int errorCode) {
        // Example: the device confirmed 3, the user picks 7 and the set fails, so the bar returns
        // to 3.
        mTrackBar.setCurrentSite(mCurrentAuIn);
        showToast(R.string.operational_fail);
    }

    @Override public void onGetSiteClick(int site) {
        // The screen's type 0 maps to the contract's 1, which selects the microphone; other types
        // send 0 for the loudspeaker.
        if (type == 0) {
            mPresenter.setBeelVoice(deviceSerial, 1, site);
        } else {
            mPresenter.setBeelVoice(deviceSerial, 0, site);
        }
    }
}
