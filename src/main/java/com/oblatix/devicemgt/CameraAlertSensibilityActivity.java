/*
 * Lets the user view and change the motion-detection sensitivity of one camera channel, on a
 * six-step switch. The device serial and channel number come from the launching intent.
 * QueryAlgorithmConfigTask loads the current value in the background and, only on success,
 * attaches the switch listener. That listener starts a ConfigAlgorithmTask for each new position.
 * The two tasks share mCurrentValue as the last confirmed setting, and the switch position is
 * always that value minus one.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.TitleBar;

import java.util.Iterator;
import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;

public class CameraAlertSensibilityActivity extends RootActivity {

    private DeviceManager mDeviceManager;

    private TitleBar mTitleBar;
    private ExSwitch mSwitch;
    /**
     * Last sensitivity the server confirmed, 1-based. A failed change resets the switch to it.
     */
    private int mCurrentValue;
    private TextView mTip;

    private CameraInfoEx mCamera;
    private DeviceInfoEx mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_alert_sensibility);

        findViews();

        // initData must run before initViews because it resolves mDevice and mCamera, which
        // initViews checks before starting the query.
        initData();
        initTitleBar();
        initViews();

    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mSwitch = (ExSwitch) findViewById(R.id.sensitivity_switch);
        mTip = (TextView) findViewById(R.id.tip);
    }

    private void initData() {
        mDeviceManager = DeviceManager.getInstance();
        // When the intent carries no channel number, channel 1 is used.
        String deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        int cameraNo = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        mDevice = mDeviceManager.getDeviceBySerial(deviceId);
        if (mDevice != null) {
            mCamera = CameraManager.getInstance().getCameraByChannel(mDevice.getDeviceSerial(), cameraNo);
        } else {
            // finish() does not end onCreate, so initViews still runs. It does nothing because
            // mCamera is still null.
            showToast(R.string.device_have_not_added);
            finish();
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.device_setting_sensitivity);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        if (mCamera != null) {
            // Placeholder of position 0 and tip 1 until the query returns. The switch has no
            // listener yet, so touching it here starts no change.
            mSwitch.setPosition(0, false);
            setTip(1);
            // Only the serial is passed. The task itself filters the returned list by this
            // camera's channel.
            new QueryAlgorithmConfigTask().execute(mDevice.getDeviceSerial());
        }
    }

    private void setTip(int value) {

        // Values 1 to 6 each pick a tip string. Any other value leaves the previous tip text
        // unchanged.
        switch (value) {
            case 1:
                mTip.setText(R.string.alert_sensibility_1);
                break;
            case 2:
                mTip.setText(R.string.alert_sensibility_2);
                break;
            case 3:
                mTip.setText(R.string.alert_sensibility_3);
                break;
            case 4:
                mTip.setText(R.string.alert_sensibility_4);
                break;
            case 5:
                mTip.setText(R.string.alert_sensibility_5);
                break;
            case 6:
                mTip.setText(R.string.alert_sensibility_6);
                break;
            default:
                break;
        }
    }

    /**
     * 调整移动侦测灵敏度
     */
    class ConfigAlgorithmTask extends HikAsyncTask<Integer, Void, Boolean> {
        private Dialog mWaitDialog;
        private int mErrorCode;
        private int mValue;

        private ConfigAlgorithmTask() {
            // 100000 is a sentinel meaning no exception was caught. Only a different value
            // triggers onError after the task.
            mErrorCode = 100000;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(CameraAlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {

            try {
                // The requested value is kept in a field so onPostExecute can apply it or discard
                // it. For example, switch position 2 is sent as "3".
                mValue = params[0];
                boolean success = VideoGoApi.getInstance().setAlgorithmConfig(mDevice.getDeviceSerial(),
                        mCamera.getChannelNo(), String.valueOf(mValue));
                return success;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();

            // On success the new value becomes mCurrentValue and the tip follows it. On failure
            // the switch returns to position mCurrentValue - 1 and the tip stays as it was.
            if (result == true) {
                // save
                mCurrentValue = mValue;
                mSwitch.setPosition(mValue - 1, false);
                setTip(mValue);
            } else {
                // restore
                mSwitch.setPosition(mCurrentValue - 1, false);
            }

            // This runs after the switch has already been restored. A false result without an
            // exception only restores the switch and shows no message.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // Code 99997 goes to the session handler and 106002 to the hardware-error handler. Any
            // other code shows a generic failure toast that includes the code.
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(CameraAlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(CameraAlertSensibilityActivity.this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * 查询 移动侦测灵敏度
     */
    class QueryAlgorithmConfigTask extends HikAsyncTask<String, Void, AlgorithmInfo> {
        private Dialog mWaitDialog;
        private int mErrorCode;

        private QueryAlgorithmConfigTask() {
            mErrorCode = 100000;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(CameraAlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected AlgorithmInfo doInBackground(String... params) {

            try {
                List<AlgorithmInfo> result = VideoGoApi.getInstance().getAlgorithmConfig(params[0]);

                if (result != null) {
                    Iterator<AlgorithmInfo> iterator = result.iterator();
                    while (iterator.hasNext()) {
                        AlgorithmInfo algorithmInfo = iterator.next();
                        // Only the first entry for this camera's channel with type "0" is used.
                        // Entries for other channels or types are skipped.
                        if (algorithmInfo.channel == mCamera.getChannelNo() && "0".equals(algorithmInfo.type)) {
                            return algorithmInfo;
                        }
                    }
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            // Null comes back both when nothing matched and when the call threw. Only the thrown
            // case leaves mErrorCode changed.
            return null;
        }

        @Override
        protected void onPostExecute(AlgorithmInfo result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();

            if (result != null) {
                // The server value is 1-based. A value of 4 puts the switch at position 3 and
                // shows the fourth tip.
                mCurrentValue = Integer.parseInt(result.value);
                mSwitch.setPosition(mCurrentValue - 1, false);
                setTip(mCurrentValue);
                // The listener is attached only after a successful load, so a failed or empty
                // query leaves the switch inert.
                mSwitch.onSwitchListener = new ExSwitch.OnSwitchListener() {
                    @Override
                    public void onSwitch(int position, int state) {
                        // Selecting the position already confirmed sends no request. Any other
                        // position p sends p + 1.
                        if (position != mCurrentValue - 1) {
                            new ConfigAlgorithmTask().execute(position + 1);
                        }
                    }

                    @Override
                    public void onDragging() {
                    }
                };
            }

            // When no entry matched and no exception occurred, the placeholder stays and no error
            // is shown.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(CameraAlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(CameraAlertSensibilityActivity.this, null);
                    break;
                default:
                    // Unlike the config task, load failures show the code in parentheses after the
                    // load-failure text.
                    showToast(getText(R.string.load_fail) + " (" + errorCode + ")");
                    break;
            }
        }
    }

}
