/*
 * Reads and sets a device's detection sensitivity, shown as a switch position plus a tip with a
 * highlighted distance and a picture. initViews shows the tip for value 2 and starts
 * QueryAlgorithmConfigTask, which picks the type "0" entry from the device's algorithm
 * configuration and turns its value into a switch index. Moving the switch to a different index
 * starts ConfigAlgorithmTask with value index * 2 + 2; success keeps the new index and tip,
 * failure moves the switch back. mCurrentIndex, the last index the device confirmed, is shared by
 * the listener and both tasks.
 */
package com.oblatix.devicemgt;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;

public class C31AlertSensibilityActivity extends RootActivity {
    /**
     * -1 means nothing is confirmed yet, so any switch position sends a request; the tasks replace
     * it with value / 2 - 1.
     */
    private int mCurrentIndex = -1;

    private CameraInfoEx mCamera;
    private DeviceInfoEx mDevice;

    private DeviceManager mDeviceManager;

    private TitleBar mTitleBar;
    private ExSwitch mSwitch;
    private TextView mTip;

    private TextView mTopTipLow;
    private TextView mTopTipMid;
    private TextView mTopTipHigh;
    private ImageView mImageSensor;

    /**
     * Distances shown in the tip for values 2, 4 and 6; setTip also searches for them in the
     * formatted text to place the highlight.
     */
    String low_value = "9.84ft";
    String mid_value = "16.40ft";
    String high_value = "22.96ft";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c31_alert_sensibility_page);
        findViews();
        // initData finishes the activity when the device is unknown but does not stop onCreate;
        // initViews then does nothing because mCamera stays null.
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mSwitch = (ExSwitch) findViewById(R.id.sensitivity_switch);
        mTip = (TextView) findViewById(R.id.tip);
        mTopTipLow = (TextView) findViewById(R.id.top_tip_low);
        mTopTipMid = (TextView) findViewById(R.id.top_tip_mid);
        mTopTipHigh = (TextView) findViewById(R.id.top_tip_high);
        mImageSensor = (ImageView) findViewById(R.id.image_sensor);
    }

    private void initData() {
        mDeviceManager = DeviceManager.getInstance();
        String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mDevice = mDeviceManager.getDeviceBySerial(deviceSerial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            // The camera is found by serial alone and supplies the channel number both tasks use.
            mCamera = CameraManager.getInstance().getCameraBySerial(mDevice.getDeviceSerial());
            mSwitch.onSwitchListener = new ExSwitch.OnSwitchListener() {
                @Override
                public void onDragging() {

                }

                @Override
                public void onSwitch(int index, int oldIndex) {
                    if (index != mCurrentIndex) {
                        // Maps index to value as 0 to 2, 1 to 4, 2 to 6; moving back to the
                        // confirmed index sends nothing.
                        new ConfigAlgorithmTask().execute((index * 2) + 2);
                    }
                }
            };
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.c31_dectcion_sensitivity);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        if (mCamera != null) {
            // The value 2 tip is shown as a placeholder until the query answers.
            setTip(2);
            new QueryAlgorithmConfigTask().execute(mDevice.getDeviceSerial());
        }
    }

    /**
     * Fills the c3a_sensor_tip format with the distance for value 2, 4 or 6, colors that distance
     * with alarm_select_front and shows the matching step image; any other value leaves tip and
     * image unchanged. The format must contain the distance text, since indexOf returning -1 would
     * give setSpan an invalid range.
     */
    private void setTip(int value) {
        if (value == 2){
            String lowText = String.format(getString(R.string.c3a_sensor_tip), low_value);
            SpannableStringBuilder styledLowText = new SpannableStringBuilder(lowText);
            // The span covers the first occurrence only: "9.84ft" found at index i colors i to i +
            // 6.
            styledLowText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.alarm_select_front)),
                    lowText.indexOf(low_value),
                    lowText.indexOf(low_value) + low_value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTip.setText(styledLowText);
            mImageSensor.setImageResource(R.drawable.activity_step1);
        }
        else if (value == 4) {
            String midText = String.format(getString(R.string.c3a_sensor_tip), mid_value);
            SpannableStringBuilder styledMidText = new SpannableStringBuilder(midText);
            styledMidText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.alarm_select_front)),
                    midText.indexOf(mid_value),
                    midText.indexOf(mid_value) + mid_value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTip.setText(styledMidText);
            mImageSensor.setImageResource(R.drawable.activity_step2);
        }
        else if (value == 6) {
            String highText = String.format(getString(R.string.c3a_sensor_tip), high_value);
            SpannableStringBuilder styledHighText = new SpannableStringBuilder(highText);
            styledHighText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.alarm_select_front)),
                    highText.indexOf(high_value),
                    highText.indexOf(high_value) + high_value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTip.setText(styledHighText);
            mImageSensor.setImageResource(R.drawable.activity_step3);
        }

    }

    class QueryAlgorithmConfigTask extends HikAsyncTask<String, Void, AlgorithmInfo> {
        private int mErrorCode = 100000;
        private Dialog mWaitDialog;

        private QueryAlgorithmConfigTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(C31AlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected AlgorithmInfo doInBackground(String... params) {
            try {
                VideoGoApi api = VideoGoApi.getInstance();
                // A null list or one without a matching entry yields null without an error code,
                // so onPostExecute leaves the switch and tip as they were.
                List<AlgorithmInfo> infos = api.getAlgorithmConfig(params[0]);
                if (infos != null) {
                    for (AlgorithmInfo info : infos) {
                        // Multi-channel devices must match this camera's channel as well as type
                        // "0"; single-channel devices take the first type "0" entry in list order.
                        if (CameraUtil.isMultiChannelDevice(mDevice)) {
                            if (info.channel == mCamera.getChannelNo() && "0".equals(info.type)) {
                                return info;
                            }
                        } else {
                            if ("0".equals(info.type)) {
                                return info;
                            }
                        }
                    }
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(AlgorithmInfo result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result != null) {
                // Value to index is value / 2 - 1 with integer division, e.g. "6" gives 2 and "4"
                // gives 1, while "0" or "1" give -1 and are clamped to 0; a non-numeric value
                // makes parseInt throw.
                mCurrentIndex = (Integer.parseInt(result.value)/2) -1;
                if(mCurrentIndex<0){
                    mCurrentIndex = 0;
                }
                mSwitch.setSwitchIndex(mCurrentIndex, false);
                // setTip gets the raw value, so a value other than 2, 4 or 6 moves the switch but
                // keeps the placeholder tip.
                setTip(Integer.parseInt(result.value));
            }
            // The error is reported after the dialog is dismissed; on failure result is null, so
            // switch and tip stay unchanged.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(C31AlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(C31AlertSensibilityActivity.this, null);
                    break;
                default:
                    // Other codes show the load-failure text followed by the code in parentheses.
                    showToast(C31AlertSensibilityActivity.this.getText(R.string.load_fail) + " (" + errorCode + ")");
                    break;
            }
        }
    }

    class ConfigAlgorithmTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int mErrorCode = 100000;
        private int mValue;
        private Dialog mWaitDialog;

        private ConfigAlgorithmTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(C31AlertSensibilityActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // The sent value is kept so onPostExecute can derive the confirmed index and tip
                // from it.
                mValue = params[0];
                VideoGoApi api = VideoGoApi.getInstance();
                // The camera's channel number is sent for single- and multi-channel devices alike.
                return api.setAlgorithmConfig(mDevice.getDeviceSerial(), mCamera.getChannelNo(), String.valueOf(mValue));
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result) {
                // Success: value 4 gives index 1, and the tip changes to the 16.40ft text.
                mCurrentIndex = (mValue / 2) - 1;
                mSwitch.setSwitchIndex(mCurrentIndex, false);
                setTip(mValue);
            } else {

                // Failure: the switch, already moved by the user, goes back to the last confirmed
                // index, with -1 clamped to 0 when nothing was confirmed before.
                if (mCurrentIndex < 0) {
                    mCurrentIndex = 0;
                }
                mSwitch.setSwitchIndex(mCurrentIndex, false);
            }
            // A captured code is reported only after the switch has been restored.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            // Same routing as the query task, except that unlisted codes show an
            // operational-failure toast with the code.
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(C31AlertSensibilityActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(C31AlertSensibilityActivity.this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }
}
