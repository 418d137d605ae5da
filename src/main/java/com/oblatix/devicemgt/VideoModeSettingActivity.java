/*
 * Lets the user choose between two video modes, PAL (1) and NTSC (2), for one device and hands the
 * chosen mode back to the caller. initData reads the device id and starting mode from the intent.
 * refreshMode both stores a mode and mirrors it into the two check boxes. A tap on either row
 * calls setVideoMode, which sends the change on an IO thread and redraws the boxes on the main
 * thread only after the call succeeds. onBackPressed returns whatever mMode holds at that point.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class VideoModeSettingActivity extends RootActivity {
    private String mDeviceId;
    /**
     * Last confirmed mode. It starts from the intent extra, or 0 when that extra is absent.
     */
    private int mMode;
    private IDeviceBiz mDeviceBiz;

    private static final String TAG = "VideoModeSettingActivity";
    public static final int MODE_PAL = 1;
    public static final int MODE_NTSC = 2;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.mode_pal_onoff)
    CheckBox modePalOnoff;

    @BindView(R.id.mode_ntsc_onoff)
    CheckBox modeNtscOnoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_mode_setting_activity);

        ButterKnife.bind(this);

        // initData must run before initViews, because initViews draws the boxes from the mMode
        // read here.
        initData();
        initTitleBar();
        initViews();

        mDeviceBiz = BizFactory.create(IDeviceBiz.class);
    }

    private void getVideoMode() {
        showWaitDialog();
        Observable<Integer> observable = mDeviceBiz.getDeviceVideoMode(mDeviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<Integer>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissWaitDialog();
            }

            @Override
            public void onNext(Integer integer) {
                dismissWaitDialog();
                LogUtil.debugLog(TAG, "mode:" + integer);
                refreshMode(integer);
            }
        });
    }

    /**
     * Any value other than 1 or 2, such as the default 0, is still stored in mMode but leaves both
     * boxes as the layout set them.
     */
    private void refreshMode(final Integer integer) {
        mMode = integer;
        if (integer == MODE_PAL) {
            modePalOnoff.setChecked(true);
            modeNtscOnoff.setChecked(false);
        } else if (integer == MODE_NTSC) {
            modePalOnoff.setChecked(false);
            modeNtscOnoff.setChecked(true);
        }
    }

    private void setVideoMode(final int mode) {
        showWaitDialog();
        // subscribeOn runs the request on an IO thread, and observeOn brings the callbacks back to
        // the main thread, where the dialog and check box calls must happen.
        Observable<Void> observable = mDeviceBiz.setDeviceVideoMode(mDeviceId, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<Void>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(R.string.settings_failure);
                dismissWaitDialog();
            }

            @Override
            public void onNext(Void result) {
                LogUtil.debugLog(TAG, "mode:" + result);
                dismissWaitDialog();
                // The boxes are redrawn from the requested mode, because the reply carries no
                // value. mMode changes only here, so a failed request keeps the old mode for the
                // result.
                refreshMode(mode);
            }
        });
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mMode = getIntent().getIntExtra("com.annkenova.EXTRA_VIDEO_MODE", 0);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.video_mode);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        refreshMode(mMode);
    }

    /**
     * Both rows share this handler, and the view id picks the mode: for example, a tap on the NTSC
     * row sends 2.
     */
    @OnClick({R.id.mode_pal, R.id.mode_ntsc})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.mode_pal:
                setVideoMode(MODE_PAL);
                break;
            case R.id.mode_ntsc:
                setVideoMode(MODE_NTSC);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        // The result uses the same key initData reads, so the caller gets the last confirmed mode,
        // or its own value back if nothing changed.
        intent.putExtra("com.annkenova.EXTRA_VIDEO_MODE", mMode);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
