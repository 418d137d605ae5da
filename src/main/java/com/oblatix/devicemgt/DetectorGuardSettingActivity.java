/*
 * Lets the user switch each of three guard modes (home, away/outdoor, sleep) on or off for one
 * detector passed in through the launching intent. onCreate finds the views, loads the detector
 * and its parent device, sets up the title bar and then the mode buttons. setupDetectorInfo reads
 * the device's capability string to decide which modes may be changed; it shows a toggle button
 * for those modes and a read-only state text for the others. A button click starts
 * ConfigDetectorModeTask, which sends the change in the background and, on success, updates both
 * the detector object and the button. finish hands that detector back to the caller as the
 * activity result.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.WaitDialog;

/**
 * 检测器布撤防设置页面
 */
public class DetectorGuardSettingActivity extends RootActivity {
    public static final String TAG =
            DetectorGuardSettingActivity.class.getSimpleName();

    /**
     * Mode codes passed as the first task argument and matched again in onPostExecute; ENABLED and
     * NOT_ENABLED are passed as the second argument.
     */
    private static final int SAFE_MODE_HOME = 0;
    private static final int SAFE_MODE_AWAY = 1;
    private static final int SAFE_MODE_SLEEP = 2;
    private static final int NOT_ENABLED = 0;
    private static final int ENABLED = 1;

    private TitleBar mTitleBar;
    private TextView mPromptView;
    private CheckTextButton mHomeModeButton;
    private TextView mHomeModeStateView;
    private CheckTextButton mOutdoorModeButton;
    private TextView mOutdoorModeStateView;
    private CheckTextButton mSleepModeButton;
    private TextView mSleepModeStateView;

    private View.OnClickListener mOnClickListener;

    private DeviceManager mDeviceManager;
    private DeviceOperationCtrl mDeviceInfoCtrl;

    /**
     * The detector read from the intent; it is changed in place after each successful request, and
     * finish returns it to the caller.
     */
    private PeripheralInfo mDetector;
    /**
     * The parent device, looked up by the detector's deviceSerial. It stays null when that serial
     * is empty, which leaves all three support flags false.
     */
    private DeviceInfoEx mDevice;
    private DetectorType mDetectorType;
    /**
     * Set only from the capability bits in setupDetectorInfo and false by default, so a mode is
     * shown as changeable only when its bit is present.
     */
    private boolean mSupportHomeMode;
    private boolean mSupportOutdoorMode;
    private boolean mSupportSleepMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_guard_setting_page);

        // Order matters: findViews fills the view fields the later steps use, and initData must
        // load mDetector and mDevice before initViews reads them.
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    /**
     * 查找控件
     */
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPromptView = (TextView) findViewById(R.id.prompt);
        mHomeModeButton = (CheckTextButton) findViewById(R.id.home_mode_button);
        mHomeModeStateView = (TextView) findViewById(R.id.home_mode_state);
        mOutdoorModeButton = (CheckTextButton) findViewById(R.id.outdoor_mode_button);
        mOutdoorModeStateView = (TextView) findViewById(R.id.outdoor_mode_state);
        mSleepModeButton = (CheckTextButton) findViewById(R.id.sleep_mode_button);
        mSleepModeStateView = (TextView) findViewById(R.id.sleep_mode_state);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDeviceManager = DeviceManager.getInstance();
        mDeviceInfoCtrl = DeviceOperationCtrl.getInstance();
        // Read under the same key that finish writes, so the caller gets the detector back under
        // the key it used to pass it in.
        mDetector = getIntent().getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");
        // The type code is converted once here; setupDetectorInfo uses it to pick this detector's
        // entry in the capability list.
        mDetectorType = DetectorType.getDetectorType(mDetector.type);
        if (!TextUtils.isEmpty(mDetector.deviceSerial))
            mDevice = mDeviceManager.getDeviceBySerial(mDetector.deviceSerial);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar.setTitle(R.string.guard_setting);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button takes the same path as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * 初始化布控状态
     */
    private void initViews() {
        if (mDetector != null) {
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.home_mode_button:
                            // Tapping the only checked button would leave no mode on, so the code
                            // asks for confirmation first. For example, with home checked and away
                            // and sleep unchecked, tapping home opens the dialog instead of
                            // sending a request.
                            if (mHomeModeButton.isChecked() && !mOutdoorModeButton.isChecked()
                                    && !mSleepModeButton.isChecked()) {
                                showCloseConfirmDialog(SAFE_MODE_HOME);
                                return;
                            }
                            // Requests the opposite of the button's current checked state; the
                            // button itself only changes when the request succeeds.
                            new ConfigDetectorModeTask().execute(SAFE_MODE_HOME,
                                    mHomeModeButton.isChecked() ? NOT_ENABLED : ENABLED);
                            break;
                        case R.id.outdoor_mode_button:
                            if (!mHomeModeButton.isChecked() && mOutdoorModeButton.isChecked()
                                    && !mSleepModeButton.isChecked()) {
                                showCloseConfirmDialog(SAFE_MODE_AWAY);
                                return;
                            }
                            new ConfigDetectorModeTask().execute(SAFE_MODE_AWAY,
                                    mOutdoorModeButton.isChecked() ? NOT_ENABLED : ENABLED);
                            break;
                        case R.id.sleep_mode_button:
                            if (!mHomeModeButton.isChecked() && !mOutdoorModeButton.isChecked()
                                    && mSleepModeButton.isChecked()) {
                                showCloseConfirmDialog(SAFE_MODE_SLEEP);
                                return;
                            }
                            new ConfigDetectorModeTask().execute(SAFE_MODE_SLEEP,
                                    mSleepModeButton.isChecked() ? NOT_ENABLED : ENABLED);
                            break;
                    }
                }
            };
            mHomeModeButton.setOnClickListener(mOnClickListener);
            // autoToggle is cleared on every mode button; this class sets checked state only in
            // setupDetectorInfo and in onPostExecute.
            mHomeModeButton.autoToggle = false;
            mOutdoorModeButton.setOnClickListener(mOnClickListener);
            mOutdoorModeButton.autoToggle = false;
            mSleepModeButton.setOnClickListener(mOnClickListener);
            mSleepModeButton.autoToggle = false;
            setupDetectorInfo();
        }
    }

    /**
     * 设置探测器信息
     */
    private void setupDetectorInfo() {
        if (mDetector != null) {
            if (mDevice != null && !TextUtils.isEmpty(mDevice
                    .getCapability("support_modify_detectorguard"))) {
                int safeModePrivilege = 0;
                String supportModify = mDevice
                        .getCapability("support_modify_detectorguard");
                // The capability is a comma-separated list with one entry per detector type, in
                // the order of the switch below.
                String[] safeModePrivileges = supportModify.split(",");
                int index = -1;
                // Types not listed in the switch keep index -1 and so end with privilege 0.
                switch (mDetectorType) {
                    case FIRE:
                        index = 0;
                        break;
                    case CALLHELP:
                        index = 1;
                        break;
                    case MAGNETOMETER:
                        index = 2;
                        break;
                    case PIR:
                        index = 3;
                        break;
                    case CURTAIN:
                        index = 4;
                        break;
                    case TELECONTROL:
                        index = 5;
                        break;
                    case MOVE_MAGNETOMETER:
                        index = 6;
                        break;
                    case ALERTOR:
                        index = 7;
                        break;
                    case GAS:
                        index = 8;
                        break;
                    case WATERLOGGING:
                        index = 9;
                        break;
                    default:
                        break;
                }
                // An entry that is out of range, empty or non-numeric also leaves privilege 0,
                // which hides all three buttons. For example, the list "0,1,7" has no entry for a
                // PIR detector at index 3.
                if (index != -1 && index < safeModePrivileges.length
                        && !TextUtils.isEmpty(safeModePrivileges[index])
                        && TextUtils.isDigitsOnly(safeModePrivileges[index])) {
                    safeModePrivilege = Integer.parseInt(safeModePrivileges[index]);
                }
                // 按位取值：bit0 外出，bit1 睡眠，bit2 在家
                mSupportOutdoorMode = (safeModePrivilege & 0x01) == 0x01;
                // Worked example: the entry "5" is binary 101, which gives outdoor true, sleep
                // false and home true.
                mSupportSleepMode = (safeModePrivilege >> 1 & 0x01) == 0x01;
                mSupportHomeMode = (safeModePrivilege >> 2 & 0x01) == 0x01;
            }
            mHomeModeButton.setChecked(mDetector.homeModeEnabled);
            // With no changeable mode, the prompt names the detector and says it cannot be set.
            if (!mSupportHomeMode && !mSupportOutdoorMode && !mSupportSleepMode) {
                mPromptView.setText(getString(R.string.guard_setting_cannot_set,
                        mDetector.name));
            }
            // Each mode shows either its toggle button, when supported, or its read-only state
            // text, never both.
            mHomeModeButton.setVisibility(mSupportHomeMode ? View.VISIBLE : View.GONE);
            mHomeModeStateView.setText(mDetector.homeModeEnabled ? R.string.open_defence
                    : R.string.close_defence);
            mHomeModeStateView.setVisibility(mSupportHomeMode ? View.GONE : View.VISIBLE);
            mOutdoorModeButton.setChecked(mDetector.outdoorModeEnabled);
            mOutdoorModeButton.setVisibility(mSupportOutdoorMode ? View.VISIBLE : View.GONE);
            mOutdoorModeStateView.setText(mDetector.outdoorModeEnabled ? R.string.open_defence
                    : R.string.close_defence);
            mOutdoorModeStateView.setVisibility(mSupportOutdoorMode ? View.GONE : View.VISIBLE);
            mSleepModeButton.setChecked(mDetector.sleepModeEnabled);
            mSleepModeButton.setVisibility(mSupportSleepMode ? View.VISIBLE : View.GONE);
            mSleepModeStateView.setText(mDetector.sleepModeEnabled ? R.string.open_defence
                    : R.string.close_defence);
            mSleepModeStateView.setVisibility(mSupportSleepMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 配置探测器布撤防状态
     */
    class ConfigDetectorModeTask extends HikAsyncTask<Integer, Void, Boolean> {

        /**
         * 网络返回码
         */
        private int mErrorCode = 0;

        /**
         * 等待对话框
         */
        private Dialog mWaitDialog;

        /**
         * Saved from the task arguments so onPostExecute knows which mode and which direction were
         * requested.
         */
        private int mSafeMode;
        private int mEnable;

        private ConfigDetectorModeTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so no second request can be started while this one runs;
            // onPostExecute dismisses it in both outcomes.
            mWaitDialog = new WaitDialog(DetectorGuardSettingActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Expects exactly two arguments, mode then enable flag. The SDK exception keeps its
            // error code for onPostExecute and yields false; other exceptions are not caught here.
            try {
                mSafeMode = params[0];
                mEnable = params[1];
                mDeviceInfoCtrl.configDetectorMode(mDetector.deviceSerial, mDetector.serial,
                        params[0], params[1]);
                return true;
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
                if (mEnable == ENABLED)
                    showToast(R.string.alarm_setted_success);
                else
                    showToast(R.string.alarm_setted_close_success);
                // Success also updates mDetector, so the new state reaches the caller through
                // finish and is not only shown on screen.
                switch (mSafeMode) {
                    case SAFE_MODE_AWAY:
                        mDetector.outdoorModeEnabled = mEnable == ENABLED;
                        mOutdoorModeButton.setChecked(mEnable == ENABLED);
                        break;
                    case SAFE_MODE_HOME:
                        mDetector.homeModeEnabled = mEnable == ENABLED;
                        mHomeModeButton.setChecked(mEnable == ENABLED);
                        break;
                    case SAFE_MODE_SLEEP:
                        mDetector.sleepModeEnabled = mEnable == ENABLED;
                        mSleepModeButton.setChecked(mEnable == ENABLED);
                        break;
                }
            } else {
                // Three specific codes get their own handling: 99997 goes to the session handler,
                // 106002 to the hardware handler, and 99991 to a network-failure toast worded by
                // direction.
                switch (mErrorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(DetectorGuardSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DetectorGuardSettingActivity.this, null);
                        break;
                    case 99991:
                        if (mEnable == ENABLED)
                            showToast(R.string.enable_fause_network);
                        else
                            showToast(R.string.disable_fause_network);
                        break;
                    default:
                        // getErrorResId yields 0 when it has no message for the code; in that case
                        // a generic enable or disable failure text is shown instead.
                        int errorId = Utils.getErrorResId(mErrorCode);
                        if (mEnable == ENABLED)
                            showToast(errorId == 0 ? R.string.enable_fause_exception
                                    : errorId);
                        else
                            showToast(errorId == 0 ? R.string.disable_fause_exception
                                    : errorId);
                        break;
                }
            }
        }
    }

    /**
     * 显示关闭确认对话框
     *
     * @param safeMode 布撤防模式
     */
    private void showCloseConfirmDialog(final int safeMode) {
        new AlertDialog.Builder(DetectorGuardSettingActivity.this)
                .setMessage(R.string.guard_setting_close_all_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.disable_detector, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends a disable request for this one mode only; the cancel
                        // button just closes the dialog.
                        new ConfigDetectorModeTask().execute(safeMode, NOT_ENABLED);
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK with the detector, whether or not any mode was changed, so the
        // caller can refresh from it.
        Intent data = new Intent();
        data.putExtra("com.annkenova.EXTRA_DETECTOR_INFO", mDetector);
        setResult(RESULT_OK, data);
        super.finish();
    }

}
