/*
 * Shows the first reset-instruction step of the device Wi-Fi setup flow and decides which screen
 * follows it. It reads the shared DeviceConfigPrama from the launching intent, replaces the device
 * type with the model of a locally known device, and fetches the per-model configuration in the
 * background when none was passed in. updateView renders the tip and image from that
 * configuration, and onStart plays an audio prompt when the page was entered from settings. Next
 * marks Wi-Fi support and computes wired-network support on configParam, then forwards it. Door
 * locks go to AutoWifiNetConfigActivity and all other devices go to ResetStepTwoActivity.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.R2;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ActivityStack;
import unnamed.AddFlowState;
import unnamed.DeviceConfigTask;
import unnamed.DeviceManager;

/**
 * Registered under this route path so the page can be opened through the router by path as well as
 * by class.
 */
@Route(path = "/adddevice/ResetIntroduceActivity", extras = 5)
public class ResetIntroduceActivity extends BaseActivity {

    /**
     * Intent extra holding the page origin; read in onCreate, forwarded to step two, and compared
     * there with PAGE_FROM_ADD.
     */
    public static String PAGE_FROM_KEY = "page_from";
    /**
     * Origin values; an intent without the extra yields 0, which matches neither.
     */
    public static int PAGE_FROM_ADD = 1;
    public static int PAGE_FROM_SETTING = 2;
    @BindView(R2.id.btnNext)
    Button btnNext;
    /**
     * Copied from configParam; either this flag or pageFrom == PAGE_FROM_SETTING enables the audio
     * prompt.
     */
    boolean fromDeviceSetting;
    @BindView(R2.id.device_image)
    ImageView deviceImage;
    int pageFrom;
    /**
     * Replaced each time playback starts and released in onStop.
     */
    WificonfigMediaManager mediaManager;
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R2.id.topTip)
    TextView topTip;
    /**
     * Parameters shared across the flow's steps; this page stores the fetched configuration and
     * the Wi-Fi and line flags in it before forwarding it.
     */
    DeviceConfigPrama configParam;
    private String deviceId;
    private String deviceType;
    private DeviceInfoEx deviceInfo;
    DeviceModel deviceModel;
    /**
     * True between onStart and onStop; tells the asynchronous configuration callback whether the
     * page is already started and needs playback started by the callback itself.
     */
    private boolean isStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Register this activity so that later steps can close it
        ActivityStack.getInstance().putNamedActivity(ResetIntroduceActivity.class.getName(), this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_reset);
        ButterKnife.bind(this);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.device_reset_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        // Everything below reads from configParam, so this page cannot work without the parceled
        // parameters in the intent.
        configParam = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        deviceId = configParam.getDeviceId();
        deviceType = configParam.getDeviceType();

        // A device already known by its serial overrides the type from the parameters with its own
        // model, so layout and audio follow the real model.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfo != null){
            deviceType = deviceInfo.getModel();
        }

        fromDeviceSetting = configParam.isFromDeviceSetting();
        // Looked up only after the override; it can be null for an unknown type, which is why
        // every category check tests it first.
        deviceModel = DeviceModel.getDeviceModel(deviceType);
        pageFrom = getIntent().getIntExtra(PAGE_FROM_KEY, 0);
        // Entering from device settings ends the add-flow scene log instead of continuing it.
        if (fromDeviceSetting) {
            AddOblatixSceneLog.endLog();
        }
        // First render uses whatever configuration the parameters already carry; the fetch
        // callback renders again once one arrives.
        updateView();

        //获取对应设备的配置
        if (configParam.getDeviceConfigration() == null && !TextUtils.isEmpty(deviceType)) {
            // The sub type is only known for a locally registered device; otherwise null goes to
            // the fetch.
            String deviceSubType = null;
            if (deviceInfo != null) {
                deviceSubType = deviceInfo.getDeviceSubType();
            }
            new DeviceConfigTask(deviceType, deviceSubType, new DeviceConfigTask.ConfigCallback() {
                @Override
                public final void onSuccess(DeviceConfigInfo deviceConfigInfo) {
                    // Storing the result in configParam lets both the re-render and the next steps
                    // use it.
                    configParam.setDeviceConfigration(deviceConfigInfo);
                    updateView();
                    // onStart has already run without a configuration and skipped playback, so the
                    // settings-entry prompt is started here instead while the page is in front;
                    // otherwise the next onStart plays it.
                    if ((fromDeviceSetting || pageFrom == PAGE_FROM_SETTING) && configParam != null && isStarted) {
                        mediaManager = new WificonfigMediaManager();

                        if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
                            mediaManager.playUrl(configParam.getDeviceConfigration().getPicUrl("S4"));
                        } else {
                            mediaManager.playUrl(configParam.getDeviceConfigration().getPicUrl(DeviceConfigInfo.getApMaker(
                                    configParam.getDeviceConfigration(), "S20", "S4")));
                        }
                    }
                }

                @Override
                public final void onGetFailed(int errorCode, String msg) {
                    // A failed fetch is only logged; the page keeps its first render and no prompt
                    // plays.
                    LogUtil.errorLog(ResetIntroduceActivity.class.getSimpleName(), "GetDeviceConfigrationTask errorCode" + errorCode + ",msg:" + msg);
                }
            }).execute();
        }

        // Lets the hardware volume keys adjust the media stream while this page is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Clears the shared add-flow state each time this first step is created.
        AddFlowState.getInstance().reset();

    }

    /**
     * Door locks use fixed keys with the lock image and Wi-Fi title; other devices get the text
     * key chosen by getApMaker between two candidates and the generic reset image. Each deal call
     * receives a default string or drawable along with the key.
     */
    final void updateView() {
        if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
            mTitleBar.setTitle(R.string.wifi_set);
            deviceImage.setImageResource(R.drawable.connect_reset_1);

            DeviceConfigInfo.dealTextView(configParam.getDeviceConfigration(), topTip, "T4",
                    getString(R.string.set_doorlock_wifi_network_need_reset_the_gateway));
            DeviceConfigInfo.dealPicView(configParam.getDeviceConfigration(), deviceImage, "P3",
                    R.drawable.connect_reset_1, this);
            btnNext.setText(R.string.next_button_txt);
        } else {
            mTitleBar.setTitle(R.string.device_reset_title);
            btnNext.setText(R.string.next_button_txt);

            DeviceConfigInfo.dealTextView(configParam.getDeviceConfigration(), topTip, DeviceConfigInfo.getApMaker(
                    configParam.getDeviceConfigration(), "T20", "T4"), getString(R.string.device_reset_tip));
            DeviceConfigInfo.dealPicView(configParam.getDeviceConfigration(), deviceImage, "P3",
                    R.drawable.device_reset, this);
        }
    }

    /**
     * Logs the step, then always marks Wi-Fi support; line support is false when the type is null
     * and is otherwise queried per model.
     */
    @OnClick(R2.id.btnNext)
    public void onViewClicked() {
        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
        builder.scene = AddOpt.RESET1_NEXT;
        AddOblatixSceneLog.logOperation(builder.build());
        this.configParam.setSupportWifi(true);
        boolean supportLine;
        if (this.deviceType == null) {
            supportLine = false;
        } else {
            supportLine = CameraUtil.isSupportNetWork(this.deviceType);
            LogUtil.debugLog("ResetIntroduceActivity", "model = " + this.deviceType + ",isSupportNetWork  = " + supportLine);
        }
        this.configParam.setSupportLine(supportLine);
        // Door locks skip step two and go straight to Wi-Fi configuration; other devices go to
        // step two with the page origin forwarded so it can choose its branch.
        if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
            ActivityUtil.startActivityWithParams(this, AutoWifiNetConfigActivity.class, this.configParam);
        } else {
            Intent intent = new Intent(this, ResetStepTwoActivity.class);
            intent.putExtra(ActivityUtil.EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(this.configParam));
            intent.putExtra(PAGE_FROM_KEY, pageFrom);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
        if ((fromDeviceSetting || pageFrom == PAGE_FROM_SETTING) && configParam.getDeviceConfigration() != null) {
            mediaManager = new WificonfigMediaManager();
            if (deviceModel != null && deviceModel.getCategory() == DeviceCategory.DOORLOCK) {
                mediaManager.playUrl(configParam.getDeviceConfigration().getPicUrl("S4"));
            } else {
                mediaManager.playUrl(configParam.getDeviceConfigration().getPicUrl(DeviceConfigInfo.getApMaker(
                        configParam.getDeviceConfigration(), "S20", "S4")));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared before release so a configuration that arrives while the page is hidden does not
        // start playback.
        isStarted = false;
        if (mediaManager != null) {
            mediaManager.release();
        }
    }
}
