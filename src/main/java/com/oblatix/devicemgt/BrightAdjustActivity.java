/*
 * Lets the user read and set a device channel's light brightness with a MoveControlView slider.
 * onCreate looks up the device and camera from the intent extras and stops early when the device
 * is unknown; otherwise DeviceStatusTask loads the current luminance into the slider.
 * onSpeedMoveListener only refreshes the percent label, while onSpeedChangListener calls
 * configLight, which shows a wait dialog and hands the request to the presenter. The presenter
 * answers through configBrightSuccess or configBrightFail, which dismiss that dialog and either
 * keep the new value or put the slider back to successLuminance.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.MoveControlView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LuminanceInfo;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;

public class BrightAdjustActivity extends BaseActivity<BrightAdjustActivityContract.Presenter> implements BrightAdjustActivityContract.View, MoveControlView.OnSpeedChangListener,
        MoveControlView.OnSpeedMoveListener {

    private int enable = 1;
    /**
     * Last luminance read from the device or accepted by the server; the failure paths restore the
     * slider and label to it, and it stays 0 until the status query answers.
     */
    private int successLuminance = 0;

    private TitleBar mTitleBar;
    private MoveControlView moveControlView;
    private BrightAdjustActivityPresenter brightAdjustActivityPresenter;

    private static final String TAG = "BrightAdjustActivity";
    private DeviceManager mDeviceManager;
    private CameraInfoEx mCamera;
    private DeviceInfoEx mDevice;
    private String channelNo;

    // 对话框
    private Dialog mWaitDialog;
    private int mErrorCode = 100000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bright_adjust_layout);
        findViews();
        initData();
        // initData may call finish() when the device is unknown, so this early return keeps
        // initTitleBar and initViews, which use mDevice, from running.
        if (mDevice == null) {
            return;
        }
        initTitleBar();
        initViews();
    }

    private void findViews(){
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        moveControlView = (MoveControlView)findViewById(R.id.move_control);
        moveControlView.setOnSpeedChangListener(this);
        moveControlView.setOnSpeedMoveListener(this);
    }

    private void initData() {
        // The presenter gets this activity as both context and view, so its results arrive in
        // configBrightSuccess and configBrightFail; the field keeps the concrete type for
        // configLight.
        setPresenter(new BrightAdjustActivityPresenter(this, this));
        brightAdjustActivityPresenter = (BrightAdjustActivityPresenter) getPresenter();
        mDeviceManager = DeviceManager.getInstance();
        String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        int cameraNo = getIntent()
                .getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        mDevice = mDeviceManager.getDeviceBySerial(deviceSerial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            mCamera = CameraManager.getInstance().getCameraByChannel(mDevice.getDeviceSerial(), cameraNo);
            channelNo = String.valueOf(mCamera.getChannelNo());
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.bright_adjust);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // The slider shows 0 until DeviceStatusTask returns the real luminance.
        moveControlView.setSpeed(0);
        new DeviceStatusTask(mDevice).execute();
    }

    @Override
    public void onSpeedMoveListener(int progress) {
        // Shows the live position as a percentage, e.g. 40 becomes "40%", without contacting the
        // device.
        moveControlView.setStatusText(String.valueOf(progress) + "%");
    }

    @Override
    public void onSpeedChangListener(int progress) {
        configLight(progress);
    }

    public void configLight(int luminance) {
        // A new non-cancelable dialog is stored in mWaitDialog so that whichever presenter
        // callback arrives can dismiss it; it stays up until then.
        mWaitDialog = new WaitDialog(this);
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
        HikStat.onEvent(1400015);
        brightAdjustActivityPresenter.configBright(mDevice.getDeviceSerial(), channelNo, luminance);
    }


    @Override
    public void configBrightSuccess(BaseRespV3 result, int luminance) {
        mWaitDialog.dismiss();
        moveControlView.setSpeed(luminance);
        successLuminance = luminance;
        moveControlView.setStatusText(String.valueOf(successLuminance) + "%");
        showToast(R.string.set_bright_succ);
    }

    @Override
    public void configBrightFail(Throwable error) {
        mWaitDialog.dismiss();
        moveControlView.setSpeed(successLuminance);
        moveControlView.setStatusText(String.valueOf(successLuminance) + "%");
        showToast(R.string.set_bright_fail);
    }

    /**
     * Resets the slider to successLuminance, then routes the code: 99997 to the session handler,
     * 106002 to the hardware-error handler, any other code to an operational-failure toast
     * carrying it.
     */
    protected void onError(int errorCode) {
        moveControlView.setSpeed(successLuminance);
        switch (errorCode) {
            case 99997:
                ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                ActivityUtils.handleHardwareError(this, null);
                break;
            default:
                showToast(R.string.operational_fail, errorCode);
                break;
        }
    }

    /**
     *   设置灯光亮度信息
     */
    class ConfigLightTask extends HikAsyncTask<Integer, Void, Boolean> {

        private int enable;
        private int luminance;

        /**
         * Stays 100000 unless a VideoGoNetSDKException supplies a code; onPostExecute compares
         * against that value to decide whether to report an error.
         */
        private int mErrorCode = 100000;
        private Dialog mWaitDialog;

        private ConfigLightTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(BrightAdjustActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // execute() must pass two values, enable first and luminance second; only
                // VideoGoNetSDKException is caught here.
                enable = params[0];
                luminance = params[1];

                String channelNo = String.valueOf(mCamera.getChannelNo());
                VideoGoApi api = VideoGoApi.getInstance();
                // Posts a LuminanceInfo to the light endpoint and unboxes the Boolean parsed by
                // BooleanResponse.
                return ((Boolean) RestfulUtils.request(new LuminanceInfo(api, mDevice.getDeviceSerial(), enable, luminance),
                        "/api/device/alarm/light", new BooleanResponse())).booleanValue();

            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // Slider and successLuminance take the sent luminance before any captured error code
            // is reported.
            moveControlView.setSpeed(luminance);
            successLuminance = luminance;
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }
        protected void onError(int errorCode) {
            moveControlView.setSpeed(successLuminance);
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(BrightAdjustActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(BrightAdjustActivity.this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * 获得设备亮度信息
     */
    class DeviceStatusTask  extends HikAsyncTask<Void, Void, DeviceStatus> {
        /**
         * Same 100000 sentinel: it is replaced only when the status call throws, so a null result
         * without an exception shows 100000 in the toast.
         */
        private int mErrorCode = 100000;
        private DeviceInfoEx mDeviceInfoEx;

        public DeviceStatusTask(DeviceInfoEx mDeviceInfoEx) {
            this.mDeviceInfoEx = mDeviceInfoEx;
        }

        @Override
        protected DeviceStatus doInBackground(Void... params) {
            try {
                VideoGoApi api = VideoGoApi.getInstance();
                // A failure is logged and turned into null, which onPostExecute reports with a
                // toast, or with the sign-in page when the session has expired.
                return api.getDeviceStatusExt(mDeviceInfoEx.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(DeviceStatus result) {
            super.onPostExecute(result);
            if (result != null) {
                // The reported luminance becomes both the slider position and the confirmed value
                // that failed changes roll back to.
                int speed = result.getLuminance();

                moveControlView.setSpeed(speed);
                successLuminance = speed;
                moveControlView.setStatusText(String.valueOf(successLuminance) + "%");

            } else {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // A session code 99997 goes to the session handler without a toast; every other code
            // shows the read-failure message with the code.
            if (errorCode == 99997) {
                ActivityUtils.handleSessionException(BrightAdjustActivity.this);
                return;
            }
            showToast(R.string.get_bright_fail,errorCode);
        }
    }
}
