/*
 * Shows a device's light settings: a flicker toggle, a brightness entry and an alert-area entry.
 * The device serial and channel come from the intent, and the device and camera are resolved
 * through DeviceManager and CameraManager. The device's lightFlickerStatus sets the toggle image
 * and whether the alert area is shown. Tapping the toggle starts a SwitchStatus task, which calls
 * DeviceOperationCtrl in the background. On success it writes the new status back to the shared
 * DeviceInfoEx and refreshes both views; on failure it shows a message chosen by error code and
 * direction.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;

/**
 * 灯设置
 **/
public class LightSettingActivity extends RootActivity implements View.OnClickListener
{
    private TitleBar mTitleBar;
    private LinearLayout brightLayout;
    private LinearLayout flickerLayout;
    private Button flickerButton;
    private LinearLayout alertAreaLayout;
    private LinearLayout mFlightFlickerParentLayout;
    private DeviceManager mDeviceManager;
    /**
     * Device looked up by serial; its lightFlickerStatus, with 1 drawn as on, drives the toggle
     * image and the alert area's visibility.
     */
    private DeviceInfoEx mDevice;
    private CameraInfoEx mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_setting_layout);
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews()
    {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        brightLayout = (LinearLayout) findViewById(R.id.bright_layout);
        brightLayout.setOnClickListener(this);
        flickerLayout = (LinearLayout) findViewById(R.id.status_light_flicker);
        mFlightFlickerParentLayout = (LinearLayout) findViewById(R.id.status_light_flicker_parent_layout);
        flickerButton = (Button) findViewById(R.id.light_flicker_button);
        flickerButton.setOnClickListener(this);
        alertAreaLayout = (LinearLayout) findViewById(R.id.alert_area_layout);
        alertAreaLayout.setOnClickListener(this);
    }

    private void initData()
    {
        mDeviceManager = DeviceManager.getInstance();
        String deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        // The channel defaults to 1 when the extra is absent.
        int channel = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        mDevice = mDeviceManager.getDeviceBySerial(deviceId);
        if (mDevice == null)
        {
            // finish does not stop onCreate, so initTitleBar and initViews still run after this
            // branch.
            showToast(R.string.device_have_not_added);
            finish();
        }else
        {
            mCamera = CameraManager.getInstance().getCameraByChannel(mDevice.getDeviceSerial(), channel);
        }
    }

    private void initTitleBar()
    {
        mTitleBar.setTitle(R.string.light_setting);
        mTitleBar.addBackButton(new View.OnClickListener()
        {
             @Override
             public void onClick(View v)
             {
                 onBackPressed();
             }
         });
    }

    private void initViews()
    {
        // 设备不存在时界面已在关闭
        if (mDevice == null)
        {
            // Guards against the null device left by initData when the page is already finishing.
            return;
        }
        flickerButton.setBackgroundResource(mDevice.lightFlickerStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        // The alert area row is shown only while flicker is on.
        alertAreaLayout.setVisibility(mDevice.lightFlickerStatus == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.bright_layout:
                HikStat.onEvent(1400014);
                // Passes the same serial together with the resolved camera's channel number to the
                // brightness page.
                Intent intent = new Intent(this, BrightAdjustActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
                startActivity(intent);
                break;
            case R.id.light_flicker_button:
                // The status is flipped: 1 becomes 0, and 0 or any other value becomes 1.
                int enable = mDevice.lightFlickerStatus == 1 ? 0 : 1;
                // Sends switch type 301 for channel 1, whatever channel came with the intent;
                // onPostExecute uses type 301 to update the flicker state.
                new SwitchStatus(mDevice.getDeviceSerial(), enable, 301,1).execute();
                break;
            case R.id.alert_area_layout:
                // Doorbell models (DOORBELL, DOORBELL_BATTERY, DOORBELL_HIK) open the
                // "DoorRingAreaSetting" screen; every other model opens "LighterAreaSetting".
                RNActivityUtils.startPirSettingActivity(this,mDevice.getDeviceSerial(),
                        (mDevice.getDeviceModel() == DeviceModel.DOORBELL || mDevice.getDeviceModel() == DeviceModel.DOORBELL_BATTERY|| mDevice.getDeviceModel() == DeviceModel.DOORBELL_HIK) ? "DoorRingAreaSetting" : "LighterAreaSetting",false);
                break;
        }
    }

    /**
     * One-shot task that sends a single channel switch. It shows the wait dialog before the call
     * and dismisses it afterwards, then updates the views or reports the error.
     */
    class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean>
    {
        private Integer enable;
        private int type;
        private int channel;
        private String serial;
        /**
         * Set only when doInBackground catches the exception, and read in onPostExecute when the
         * result is false.
         */
        private int errorCode;

        public SwitchStatus(String deviceId, int enableStatus, int switchType,int channelNo)
        {
            serial = deviceId;
            enable = enableStatus;
            type = switchType;
            channel = channelNo;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // network call.
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params)
        {
            try
            {
                // Returns true only if the call does not throw; any VideoGoNetSDKException is
                // turned into false with its error code saved.
                DeviceOperationCtrl.getInstance().switchChannelStatus(serial, enable, type,channel);
                return true;
            }catch (VideoGoNetSDKException e)
            {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result)
            {
                switch (type)
                {
                    case 301:
                        if (mDevice != null){
                            // The cached device is changed only after the server accepted the
                            // switch, so the toggle never shows an unconfirmed state.
                            mDevice.lightFlickerStatus = enable;
                            flickerButton.setBackgroundResource(mDevice.lightFlickerStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                            alertAreaLayout.setVisibility(mDevice.lightFlickerStatus == 1 ? View.VISIBLE : View.GONE);
                        }
                        break;
                }
            }else{
                // Messages depend on the error code and on the direction: enable == 1 picks the
                // enable wording, otherwise the disable wording; type 21 gets its own message. The
                // session and hardware codes are handed to ActivityUtils.
                switch (errorCode)
                {
                    // CHECKSTYLE IGNORE 20 LINES
                    case 99991:
                        if (type == 21){
                            showToast(R.string.device_sleep_network_open_fail);
                        }else {
                            if (enable == 1){
                                showToast(R.string.enable_fause_network);
                            }else {
                                showToast(R.string.disable_fause_network);
                            }
                        }
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(LightSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(LightSettingActivity.this, null);
                        break;
                    default:
                        if (type == 21){
                            showToast(R.string.device_sleep_network_open_fail);
                        }else {
                            if (enable == 1){
                                showToast(R.string.enable_fause_exception);
                            }else {
                                showToast(R.string.disable_fause_exception);
                            }
                        }
                        break;
                }
            }
        }
    }
}
