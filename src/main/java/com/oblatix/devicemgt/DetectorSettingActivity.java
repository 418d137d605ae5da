/*
 * Shows the settings screen for one detector peripheral that belongs to a parent device: its
 * image, name, serial, status rows, guard state, bound cameras and deletion. onCreate looks up
 * views, reads the detector from the intent, finds the parent device by its serial, and then
 * builds one click listener that sends each tap to name editing, guard settings, parent device
 * settings, camera binding or deletion. Every onResume starts a background task that fetches the
 * bound cameras. That task updates the camera tip, and the tip's tag decides whether tapping it
 * opens the binding screen or fetches again. Results from child screens update mDetector and
 * mOper, and finish() returns both to the caller; a successful delete sets mOper to 3 and
 * finishes.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.util.ActivityUtils;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.GetBindCameraListReq;
import com.videogo.restful.model.deviceconnect.GetBindCameraListResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.StringPair;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

/**
 * 探测器设置界面
 */
public class DetectorSettingActivity extends RootActivity {
    /**
     * Used as the log tag when the delete task reports a failure code.
     */
    public static final String TAG = DetectorSettingActivity.class.getSimpleName();

    /**
     * Request codes let onActivityResult tell a name-edit result from a guard-settings result;
     * both set mOper to 2 when RESULT_OK comes back.
     */
    private static final int REQUEST_CODE_MOD_NAME = 1;
    private static final int REQUEST_CODE_GUARD = 2;

    private TitleBar mTitleBar;
    private TextView mDetectorNameView;
    private TextView mDetectorSnView;
    private ImageView mDetectorImageView;
    private ViewGroup mDetectorInfoLayout;
    private View mDetectorArrowView;
    private ViewGroup mGuardLayout;
    private TextView mGuardStateView;
    private ViewGroup mAssociatedLayout;
    private TextView mAssociatedStateView;
    private LinearLayout mStateParentLayout;

    private ViewGroup mBindCameraLayout;
    private ProgressBar mBindCameraPb;
    private TextView mBindCameraTip;
    private View mBindCameraNew;
    private TextView mOfflinePromptView;
    private View mDeviceDeleteView;
    /**
     * Null until a camera fetch returns a non-empty list, and reset to null at the end of every
     * fetch; it is passed to the binding screen as is, so that screen may receive null.
     */
    private ArrayList<BindCameraItem> mBindCameraList = null;

    /**
     * Read from the intent in initData, replaced by the guard screen's result, and sent back from
     * finish() whenever mOper is non-zero.
     */
    private PeripheralInfo mDetector;
    /**
     * Parent device looked up by the detector's deviceSerial; it stays null when that serial is
     * empty or unknown, and then the guard and camera rows stay hidden and deletion is refused.
     */
    private DeviceInfoEx mDevice;
    private DetectorType mDetectorType;
    private AppSettings mLocalInfo;
    private View.OnClickListener mOnClickListener;
    /**
     * Result code for the caller: 0 means unchanged, 2 means the name or guard settings were
     * edited, 3 means the detector was deleted.
     */
    private int mOper = 0;
    private DeviceManager mDeviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_setting_page);
        // Order matters: views must exist before setup writes to them, and initData must fill
        // mDetector and mDevice before initViews builds the listener and the rows that read them.
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDetectorInfoLayout = (ViewGroup) findViewById(R.id.detector_info_layout);
        mDetectorImageView = (ImageView) findViewById(R.id.detector_image);
        mDetectorNameView = (TextView) findViewById(R.id.detector_name);
        mDetectorSnView = (TextView) findViewById(R.id.detector_sn);
        mDetectorArrowView = findViewById(R.id.detector_name_arrow);
        mStateParentLayout = (LinearLayout) findViewById(R.id.state_parent_layout);
        mGuardLayout = (ViewGroup) findViewById(R.id.guard_layout);
        mGuardStateView = (TextView) findViewById(R.id.guard_state);
        mAssociatedLayout = (ViewGroup) findViewById(R.id.associated_layout);
        mAssociatedStateView = (TextView) findViewById(R.id.associated_state);
        mBindCameraLayout = (ViewGroup) findViewById(R.id.bind_camera_layout);
        mBindCameraPb = (ProgressBar) findViewById(R.id.bind_camera_progress);
        mBindCameraTip = (TextView) findViewById(R.id.bind_camera_tip);
        mBindCameraTip.setOnClickListener(mOnClickListener);
        mBindCameraNew = findViewById(R.id.bind_camera_new);
        mOfflinePromptView = (TextView) findViewById(R.id.offline_prompt);
        mDeviceDeleteView = findViewById(R.id.device_delete);
    }

    private void initData() {
        mLocalInfo = AppSettings.getInstance();
        mDeviceManager = DeviceManager.getInstance();
        // The same extra key carries the detector to the name, guard and binding screens and back
        // to the caller.
        mDetector = getIntent().getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");
        // The type is computed once here and then drives the image, the alarm-state texts, whether
        // a camera can be bound, and the type string sent when deleting.
        mDetectorType = DetectorType.getDetectorType(mDetector.type);

        if (!TextUtils.isEmpty(mDetector.deviceSerial))
            mDevice = mDeviceManager.getDeviceBySerial(mDetector.deviceSerial);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.action_settings);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // All row setup and the shared listener depend on the detector; with no detector the
        // screen shows only the title bar.
        if (mDetector != null) {
            // One listener serves every clickable row and picks its action from the clicked view's
            // id.
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.device_delete:
                            // A missing parent device or a capability value of 0 blocks deletion
                            // before any dialog is shown.
                            if (mDevice == null
                                    || mDevice.getCapabilityInt("support_add_del_detector") == 0) {
                                showToast(R.string.detector_delete_not_support);
                                return;
                            }
                            new AlertDialog.Builder(DetectorSettingActivity.this)
                                    .setMessage(getString(R.string.detail_del_device_btn_tip))
                                    .setNegativeButton(R.string.cancel,
                                            null).setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Online status is checked when the user confirms, not
                                            // when the dialog opens, so a device that went offline
                                            // in between still gets the offline message.
                                            if(!mDevice.isOnline()){
                                                showToast(R.string.detector_delete_offline);
                                                return;
                                            }
                                            // Deletion runs off the UI thread and shows a wait
                                            // dialog; on success the task itself finishes this
                                            // screen.
                                            DeleteProbe deleteAlarmMessage = new DeleteProbe();

                                            deleteAlarmMessage.execute();

                                        }
                                    }).show();
                            break;
                        case R.id.detector_info_layout:
                            // 修改探测器名称
                            HikStat.onEvent(HikAction.DD_modifyName);
                            Intent modIntent = new Intent(DetectorSettingActivity.this,
                                    ModifyDeviceNameActivity.class);
                            modIntent.putExtra("com.annkenova.EXTRA_DETECTOR_INFO", mDetector);
                            // The edited name comes back through onActivityResult with
                            // REQUEST_CODE_MOD_NAME and only updates the name text.
                            startActivityForResult(modIntent, REQUEST_CODE_MOD_NAME);
                            DetectorSettingActivity.this.overridePendingTransition(
                                    R.anim.fade_up, R.anim.alpha_fake_fade);
                            break;

                        case R.id.guard_layout:
                            // 防护设置
                            HikStat.onEvent(HikAction.ACTION_DETECTOR_defence_set);
                            Intent setIntent = new Intent(DetectorSettingActivity.this,
                                    DetectorGuardSettingActivity.class);
                            setIntent.putExtra("com.annkenova.EXTRA_DETECTOR_INFO", mDetector);
                            // The guard screen returns a whole new detector object, which replaces
                            // mDetector and triggers a full redraw of the rows.
                            startActivityForResult(setIntent, REQUEST_CODE_GUARD);
                            break;

                        case R.id.associated_layout:
                            // 关联设备
                            Intent associatedIntent = new Intent(DetectorSettingActivity.this,
                                    DeviceSettingActivity.class);
                            // Opens the parent device's settings by device id; no result is
                            // expected back.
                            associatedIntent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceId());
                            startActivity(associatedIntent);

                            break;

                        case R.id.bind_camera_layout:
                            HikStat.onEvent(HikAction.ACTION_DETECTOR_link);
                            gotoDetectorBindCamera();
                            break;
                        case R.id.bind_camera_tip:
                            // A non-null tag means the last fetch finished without error (it shows
                            // a camera name or the unbound text), so a tap opens binding; a null
                            // tag marks the refresh state, so a tap fetches again.
                            if (mBindCameraTip.getTag() != null) {
                                gotoDetectorBindCamera();
                            } else {
                                new GetConnectCameraTask().execute();
                            }
                            break;

                        default:
                            break;
                    }
                }

            };

            setupDetectorInfo();
            setupDeviceInfo();
            mDeviceDeleteView.setOnClickListener(mOnClickListener);
            mDeviceDeleteView.setVisibility(View.VISIBLE);
        }
    }

    private void gotoDetectorBindCamera() {

        // While the progress bar shows, a fetch is still running and the list is not final, so the
        // tap is ignored, and the new-feature flag is not cleared either.
        if (mBindCameraPb.getVisibility() != View.VISIBLE) {
            if(mDevice.isOnline()) {
                Intent intent = new Intent(DetectorSettingActivity.this,
                        DetectorBindCameraActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DETECTOR_INFO", mDetector);
                intent.putParcelableArrayListExtra("bindCameraList", mBindCameraList);
                startActivity(intent);
            }else{
                showToast(R.string.intelligent_linkage_offline);
            }
            // 清除"关联摄像机"新功能提示并保存
            AppSettings localInfo = mLocalInfo;
            localInfo.bindCameraNew = false;
            if (localInfo.prefsEditor != null) {
                localInfo.prefsEditor.putBoolean("is_bind_camera_new", false);
                localInfo.prefsEditor.commit();
            }
        }

    }

    /**
     * 设置探测器信息
     */
    private void setupDetectorInfo() {
        if (mDetector != null) {
            mDetectorImageView.setImageResource(mDetectorType.getDrawableResId());
            // An empty custom name falls back to the default name.
            if (TextUtils.isEmpty(mDetector.customName)) {
                mDetectorNameView.setText(mDetector.defaultName);
            } else {
                mDetectorNameView.setText(mDetector.customName);
            }
            mDetectorSnView.setText(mDetector.serial);
            mDetectorInfoLayout.setOnClickListener(mOnClickListener);

            // The state reads closed only when home, away and sleep guard are all off; if any one
            // is on, the text is left blank.
            if (!mDetector.homeGuard && !mDetector.awayGuard && !mDetector.sleepGuard) {
                mGuardStateView.setText(R.string.closed);
            } else {
                mGuardStateView.setText(null);
            }

            // Status rows are rebuilt each time detector info is set up, so a new detector from
            // the guard screen also refreshes its state.
            setupStateInfo();
        }
    }

    /**
     * 设置设备相关信息
     */
    private void setupDeviceInfo() {
        if (mDevice != null) {
            // 防护设置
            if (!TextUtils.isEmpty(mDevice.getCapabilityString("support_modify_detectorguard"))) {
                mGuardLayout.setVisibility(View.VISIBLE);
                mGuardLayout.setOnClickListener(mOnClickListener);
            }

            // 关联摄像机
            if (mDevice.getCapabilityInt("support_ipc_link") == 1
                    && mDetectorType != DetectorType.ALERTOR) {
                mBindCameraLayout.setVisibility(View.VISIBLE);
                mBindCameraLayout.setOnClickListener(mOnClickListener);
            }

            // This must run after setupDetectorInfo, which always attaches the name listener; a
            // capability of 0 then removes that listener and hides the arrow, so the name cannot
            // be edited.
            if(mDevice.getCapabilityInt("support_modify_detectorname") == 0){
                mDetectorArrowView.setVisibility(View.GONE);
                mDetectorInfoLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * 设置探测器的当前状态文本
     */
    private void setupStateInfo() {
        if (mDetector != null) {
            // Clearing first keeps repeated calls from stacking duplicate rows.
            mStateParentLayout.removeAllViews();
            // An offline detector shows only the offline row; alarm and battery flags are then not
            // shown.
            if (mDetector.offlineStatus == 1) {
                // offline
                View unNormalChildView = getLayoutInflater().inflate(
                        R.layout.detector_settings_state_item, mStateParentLayout, false);
                // Only the first row shows the state label; later rows hide it with INVISIBLE so
                // their text stays aligned. For example, alarm and battery both at 1 give two
                // rows, and the second has an invisible label.
                if (mStateParentLayout.getChildCount() > 0) {
                    unNormalChildView.findViewById(R.id.state).setVisibility(View.INVISIBLE);
                }
                TextView stateText = (TextView) unNormalChildView.findViewById(R.id.state_value);
                stateText.setText(R.string.offline_text);
                stateText.setTextColor(0xfff85800);

                TextView stateDesText = (TextView) unNormalChildView.findViewById(R.id.state_desc);
                stateDesText.setText(R.string.please_check_the_distance);

                mStateParentLayout.addView(unNormalChildView);

            } else {
                if (mDetector.alarmStatus == 1) {
                    // abnormal
                    View unNormalChildView = getLayoutInflater().inflate(
                            R.layout.detector_settings_state_item, mStateParentLayout, false);
                    if (mStateParentLayout.getChildCount() > 0) {
                        unNormalChildView.findViewById(R.id.state).setVisibility(View.INVISIBLE);
                    }
                    TextView stateText = (TextView) unNormalChildView.findViewById(R.id.state_value);
                    stateText.setTextColor(getResources().getColor(R.color.state_warning_text));
                    TextView stateDesText = (TextView) unNormalChildView.findViewById(R.id.state_desc);
                    // The detector type picks the abnormal text: magnetometer types show opened,
                    // gas and waterlogging show their own texts, and any other type shows abnormal
                    // with no description.
                    switch (mDetectorType) {
                        case MOVE_MAGNETOMETER:
                        case MAGNETOMETER:
                            stateText.setText(R.string.opened);
                            stateDesText.setText(R.string.please_check_the_door_or_window);
                            break;
                        case GAS:
                            stateText.setText(R.string.abnormal);
                            stateDesText.setText(R.string.gas_leak_desc);
                            break;
                        case WATERLOGGING:
                            stateText.setText(R.string.ponding);
                            stateDesText.setText(R.string.ponding_desc);
                            break;
                        default:
                            stateText.setText(R.string.abnormal);
                            stateDesText.setVisibility(View.GONE);
                            break;
                    }

                    mStateParentLayout.addView(unNormalChildView);

                }
                if (mDetector.batteryStatus == 1) {
                    // battery
                    View unNormalChildView = getLayoutInflater().inflate(
                            R.layout.detector_settings_state_item, mStateParentLayout, false);
                    if (mStateParentLayout.getChildCount() > 0) {
                        unNormalChildView.findViewById(R.id.state).setVisibility(View.INVISIBLE);
                    }
                    TextView stateText = (TextView) unNormalChildView.findViewById(R.id.state_value);
                    stateText.setText(R.string.battery_is_low);
                    stateText.setTextColor(getResources().getColor(R.color.state_abnormal_text));

                    TextView stateDesText = (TextView) unNormalChildView.findViewById(R.id.state_desc);
                    stateDesText.setText(R.string.please_replace_battery);

                    mStateParentLayout.addView(unNormalChildView);
                }
            }

            // The normal row appears only when no offline, alarm or battery row was added.
            if (mStateParentLayout.getChildCount() == 0) {
                // 正常
                View normalChildView = getLayoutInflater().inflate(
                        R.layout.detector_settings_state_item, mStateParentLayout, false);
                TextView stateText = (TextView) normalChildView.findViewById(R.id.state_value);
                stateText.setText(R.string.status_normal);
                stateText.setTextColor(getResources().getColor(R.color.state_normal_text));
                normalChildView.findViewById(R.id.state_desc).setVisibility(View.GONE);
                mStateParentLayout.addView(normalChildView);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the camera tip after returning from the binding
        // screen or any other screen.
        new GetConnectCameraTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MOD_NAME && resultCode == RESULT_OK) {
            mDetector.customName = data.getStringExtra("com.annkenova.EXTRA_NAME");
            mDetectorNameView.setText(mDetector.customName);
            mOper = 2;
        } else if (requestCode == REQUEST_CODE_GUARD && resultCode == RESULT_OK) {
            // The guard result replaces the whole detector; rows already made visible by the
            // earlier setupDeviceInfo stay visible.
            mDetector = data.getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");
            setupDetectorInfo();
            setupDeviceInfo();
            mOper = 2;
        }
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK; the caller reads EXTRA_OPER, and the detector is
        // attached only when something changed.
        Intent data = new Intent();
        data.putExtra("com.annkenova.EXTRA_OPER", mOper);
        if (mOper != 0) {
            data.putExtra("com.annkenova.EXTRA_DETECTOR_INFO", mDetector);
        }
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Deletes the detector through the CAS client, retrying once when either of two error codes
     * comes back, and removes it from the local device on success.
     */
    class DeleteProbe extends HikAsyncTask<Void, Void, Integer> {
        private DeleteProbe() {}

        @Override
        protected void onPreExecute() {
            showWaitDialog(R.string.probe_delete);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // 0 stands for success all the way through to onPostExecute.
            int errorCode = 0;

            DeviceOperationCtrl operationCtrl = DeviceOperationCtrl.getInstance();
            DeviceInfoEx device = mDevice;
            String sn=mDetector.serial;
            String strType=mDetectorType.getType();
            int retryCount = 0;
            // Runs at most two attempts: a success breaks out, and only codes 380042 and 380003
            // lead to a second try.
            while(true) {
                retryCount++;
                // Server and device info are rebuilt on each pass, so the second attempt is built
                // after the device's operation code and key were set to null.
                ST_SERVER_INFO server = operationCtrl.getServerInfo(device);
                ST_DEV_INFO dev = DeviceOperationCtrl.buildDevInfo(device);
                int isOnline=0;
                String nickName="";
                String formName="";
                boolean isVerify=true;
                if (operationCtrl.casClient.delDetector(operationCtrl.deviceApi.sessionId, server, dev, sn, isOnline, nickName, strType, formName, isVerify)) {
                    break;
                }

                int casErrorCode = operationCtrl.casClient.getLastError();
                // CAS errors are shifted into a 380000 range: a CAS error of 42 becomes 380042,
                // and 3 becomes 380003.
                int lastErrorCode = 380000 + casErrorCode;
                LogUtil.errorLog("DeviceInfoCtrl", "delDetector errorCode == "+lastErrorCode);
                if (lastErrorCode == 380042 || lastErrorCode == 380003) {
                    // 操作码失效
                    LogUtil.errorLog("DeviceInfoCtrl", "delDetector 重新获取操作码....");
                    device.operationCode = null;
                    device.operationKey = null;
                    // The first failure has retryCount 1 and loops again; a second failure with
                    // the same code has retryCount 2 and returns that code.
                    if (retryCount < 2) {
                        continue;
                    } else {
                        errorCode = lastErrorCode;
                        break;
                    }
                } else {
                    errorCode = lastErrorCode;
                    break;
                }
            }

            if (errorCode == 0) {
                // The detector is removed from the local device only after the server accepts the
                // deletion.
                device.removeDetector(sn);
            }
            return errorCode;
        }


        @Override
        protected void onPostExecute(Integer errorCode) {
            dismissWaitDialog();
            if (errorCode == 0) {
                showToast(R.string.probe_delete_success);
                // Setting mOper to 3 before finish() tells the caller, through EXTRA_OPER, that
                // the detector was deleted.
                mOper=3;
                finish();
            } else {
                LogUtil.errorLog(TAG,"删除失败原因  errorCode = " + errorCode);
                switch (errorCode) {
                    // 380121 gets the same offline message the confirm dialog shows; every other
                    // failure gets a generic delete-failed message.
                    case 380121:
                        showToast(R.string.detector_delete_offline);
                        break;

                    default:
                        showToast(R.string.alarm_message_del_fail_txt);
                        break;
                }
            }
        }
    }


    /**
     * 获取探测器关联摄像机列表任务
     */
    class GetConnectCameraTask extends HikAsyncTask<Void, Void, List<BindCameraItem>> {
        // 100000: 无错误
        private int mErrorCode = 100000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The visible progress bar is also the busy flag that gotoDetectorBindCamera checks
            // before it opens the binding screen.
            mBindCameraPb.setVisibility(View.VISIBLE);
            mBindCameraTip.setVisibility(View.GONE);
            mBindCameraNew.setVisibility(View.GONE);
        }

        @Override
        protected List<BindCameraItem> doInBackground(Void... params) {
            List<BindCameraItem> list = null;
            // With no network the task sets 99991 and returns null, so onPostExecute shows the
            // refresh state and onError's default toast with that code.
            if (!ConnectionDetector.isNetworkAvailable(DetectorSettingActivity.this)) {
                mErrorCode = 99991;
                return null;
            } else {
                try {
                    VideoGoApi.getInstance();
                    String deviceSn = mDetector.deviceSerial;
                    String sn = mDetector.serial;

                    BaseDetectorInfo reqInfo = new BaseDetectorInfo();
                    reqInfo.setDeviceSerial(deviceSn);
                    reqInfo.setPeripheralSerial(sn);

                    List<StringPair> req = new GetBindCameraListReq().buidParams(reqInfo);
                    GetBindCameraListResp resp = new GetBindCameraListResp();
                    // The POST result is cast straight to the camera list type.
                    list = (List<BindCameraItem>) RestfulUtils.postForm(req, "/api/deviceConnect/ipcBindList", resp);

                } catch (VideoGoNetSDKException e) {
                    // 99998 leaves mErrorCode at its default, so the outcome looks like an empty
                    // list with no error shown; any other code is kept for onPostExecute.
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                    } else {
                        list = null;
                    }
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<BindCameraItem> cameraItemList) {
            super.onPostExecute(cameraItemList);
            mBindCameraPb.setVisibility(View.GONE);
            // Reset first so a failed or empty fetch does not leave an older list for the binding
            // screen.
            mBindCameraList = null;
            if (cameraItemList != null && cameraItemList.size() > 0) {
                mBindCameraList = (ArrayList<BindCameraItem>) cameraItemList;
                DeviceManager manager = DeviceManager.getInstance();
                // Only the first camera is shown: its name if the device manager knows its
                // sub-serial, otherwise the sub-serial itself.
                DeviceInfoEx device = manager.getDeviceBySerial(cameraItemList.get(0).getDevSubSerial());
                mBindCameraTip.setText((device != null ? device.getName() : cameraItemList.get(0).getDevSubSerial()));
                // Setting the tag marks a completed fetch, so a tap on the tip opens the binding
                // screen.
                mBindCameraTip.setTag(mBindCameraTip.getText());
                mBindCameraTip.setVisibility(View.VISIBLE);
            } else {
                // While the new-feature flag is set, the new-feature badge is shown for an empty
                // list and the tip stays hidden.
                if (mLocalInfo.bindCameraNew) {
                    mBindCameraNew.setVisibility(View.VISIBLE);
                } else {
                    mBindCameraTip.setText(R.string.unbind_camera);
                    mBindCameraTip.setTag(mBindCameraTip.getText());
                    mBindCameraTip.setVisibility(View.VISIBLE);
                }
            }
            // An error overrides whatever was shown: the tip reads refresh and gets a null tag, so
            // a tap fetches again.
            if (mErrorCode != 100000) {
                mBindCameraTip.setText(R.string.refresh);
                mBindCameraTip.setTag(null);
                mBindCameraTip.setVisibility(View.VISIBLE);
                onError(mErrorCode);
            }
            // The shared listener is attached to the tip again after every fetch so that taps on
            // it always reach the tip case.
            mBindCameraTip.setOnClickListener(mOnClickListener);
        }

        /**
         * 99997 goes to session handling and 106002 to hardware-error handling; any other code
         * shows a query-failed toast that includes the code.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(DetectorSettingActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(DetectorSettingActivity.this, null);
                    break;
                default:
                    showToast(R.string.query_related_device_fail, errorCode);
                    break;
            }
        }
    }
}
