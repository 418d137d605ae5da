/*
 * Shows a preparation step before access-point configuration. It reads the device configuration
 * parameters from the intent and fills the tip text, picture and next button from the device
 * configuration. While visible, it plays an audio clip named in that configuration. The next
 * button hands the same parameter object to AutoWifiNetConfigActivity. Between onCreate and
 * onDestroy it stays registered on the default EventBus, so a TextValue event closes it. Going
 * back posts ApConfigBackEvent, and onCreate records a result code in AddFlowState.
 */
package com.videogo.add.device.apconfig;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.ActivitiUtil;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.eventbus.ApConfigBackEvent;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import unnamed.AddFlowState;
import unnamed.TextValue;

public class ApConfigPrepateActivity extends BaseActivity {
    private static final String TAG = ApConfigPrepateActivity.class.getName();
    /******** 底部控件 ********/

    @BindView(R.id.topTip)
    TextView topTip;
    @BindView(R.id.imageBg)
    ImageView imageBg;
    @BindView(R.id.btnNext)
    Button btnNext;

    int mode = 0;


    /******** 逻辑控件 ********/
    private WificonfigMediaManager mediaManager = null;


    /******** 数据处理区 ********/
    private DeviceConfigPrama deviceConfigParam;
    private DeviceConfigInfo deviceConfigInfo;
    private String verifyCode;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_prepare);
        ButterKnife.bind(this);

        // The parameters normally arrive as a Parceler-wrapped extra. When that extra is missing,
        // the DeviceConfigPrama constructor that reads the intent builds them instead, so
        // deviceConfigParam is non-null after this block.
        deviceConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        if (deviceConfigParam == null) {
            deviceConfigParam = new DeviceConfigPrama(getIntent());
        }
        deviceConfigInfo = deviceConfigParam.getDeviceConfigration();
        verifyCode = deviceConfigParam.getVerifycode();
        deviceId = deviceConfigParam.getDeviceId();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ap_prepare_title);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The extra may be absent when the parameters were rebuilt from the intent above
        DeviceConfigPrama extraConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        if (extraConfigParam != null) {
            deviceConfigInfo = extraConfigParam.getDeviceConfigration();
        }

        // Support mode 2 selects the T15 and T16 text keys. Any other mode selects T11 and T12,
        // and so does a null deviceConfigInfo, which then reaches dealTextView and dealPicView as
        // null. The picture key P3 and the string and drawable resources passed alongside are the
        // same in both branches.
        if (deviceConfigInfo != null && deviceConfigInfo.getSupportApMode() == 2) {
            DeviceConfigInfo.dealTextView(deviceConfigInfo, topTip, "T15", getString(R.string.ap_prepare_tip));
            DeviceConfigInfo.dealPicView(deviceConfigInfo, imageBg, "P3", R.drawable.device_reset, this);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, btnNext, "T16", getString(R.string.ap_mode_ready));

        }else {
            DeviceConfigInfo.dealTextView(deviceConfigInfo, topTip, "T11", getString(R.string.ap_prepare_tip));
            DeviceConfigInfo.dealPicView(deviceConfigInfo, imageBg, "P3", R.drawable.device_reset, this);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, btnNext, "T12", getString(R.string.ap_mode_ready));
        }

        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Hardware volume keys on this screen then adjust the music stream, which is the stream
        // the clip plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);



        // Flow state is cleared before the result code is stored. The mode is read from
        // deviceConfigParam, not deviceConfigInfo. For example, support mode 2 stores 6, while
        // mode 1 stores 2.
        AddFlowState.getInstance().reset();
        AddFlowState.getInstance().resultCode = deviceConfigParam.getSupportApMode() == 2 ? 6 : 2;


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A fresh player is created on every start and released in onStop, so the clip plays again
        // each time the screen returns to the foreground. Without a configuration, no audio plays.
        if (deviceConfigInfo != null) {
            mediaManager = new WificonfigMediaManager();
            mediaManager.playUrl(deviceConfigInfo.getPicUrl("S11"));
        }
    }

    @OnClick(R.id.btnNext)
    public void onViewClicked() {
        // The whole parameter object is passed on, and nothing on this screen modifies it.
        ActivitiUtil.startActivityWithParams(this, AutoWifiNetConfigActivity.class, deviceConfigParam);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(TextValue textValue){
        finish();   //结束自身的
    }

    @Override
    protected void onStop() {
        // mediaManager stays null when no configuration existed at the first onStart.
        if (mediaManager != null) {
            mediaManager.release();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here, rather than in onStop, means a TextValue event still finishes this
        // screen while it is stopped behind the next one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title bar's back button pass through here, so the event
        // is posted before the activity finishes.
        EventBus.getDefault().post(new ApConfigBackEvent());
        super.onBackPressed();
    }


}
