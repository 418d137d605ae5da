/*
 * Shows and edits a device's motion-detection alarm settings: the global defence switch, the
 * defence schedule switch, the alert tone, the sensitivity and the detection area. onCreate
 * resolves the device and camera from the intent extras and wires the click handlers. onResume
 * then calls setupUi, which reads the cached device or camera state, takes a working copy of the
 * defence plan and starts background loads for the detection area and sensitivity. Toggling the
 * defence or plan switch runs a background task: on success it writes the new value back into the
 * cached device or camera object and refreshes the views, and on failure it shows a toast chosen
 * by error code. Camera-model devices keep defence state on the device itself, while other devices
 * keep it on the camera's defence info.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.cameraalarm.CameraAlarmTimeOpen;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceOperationCtrl;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;
import unnamed.WeekSchedule;

/**
 * Needs a device serial extra. If no device matches, both onCreate and onResume finish the
 * activity, so the other methods assume mDevice is non-null.
 */
public class DetectionAlertActivity extends RootActivity {
	/**
	 * Resolved once in initData from the serial extra. A null value makes the activity finish.
	 */
	private DeviceInfoEx mDevice;
	/**
	 * Looked up by serial and channel, falling back to the device's own camera info. It may stay
	 * null, in which case initViews installs no click handlers.
	 */
	private CameraInfoEx mCamera;
	/**
	 * Holds the closeAlarmPrompt flag, which decides whether setDetectionAlert asks for
	 * confirmation before switching.
	 */
	private AppSettings mLocalInfo;
	// 布撤防
	private TextView mAlertTimeDescription;
	private ViewGroup mAlertTimeParentLayout;
	private ViewGroup mAlertTimeLayout;
	/**
	 * Supplies the next start and end labels that the confirmation dialog quotes when a defence
	 * schedule is active.
	 */
	private WeekSchedule mCalculateAlertPlan;
	private ViewGroup mAlertModeParentLayout;
	private ViewGroup mAlertModeLayout;
	private TextView mAlertModeStateView;
	private TextView mAlertModeTip;
	private TextView mAlarmPlanTip;
	// 敏感度
	private ViewGroup mAlertSensibilityLayout;
	private TextView mAlertSensibilityStateView;
	private ProgressBar mAlertSensibilityProgressBar;
	private ImageView mAlertSensibilityRetry;
	// 添加警戒区域
	private LinearLayout alertAreaLayout;
	private LinearLayout mDetectionAlertLly;

	private Button mDetectionAlertButton;
	private TitleBar mTitleBar;
	/**
	 * Working copy of the cached defence plan, made with newCopy in setupUi so the schedule switch
	 * can flip it before the server accepts. The cached plan receives this copy only when
	 * ModifyDefencePlan succeeds.
	 */
	private DefencePlanInfo defencePlan;
	private TextView alertTimeSwithButton;
	/**
	 * 是否显示隐私保护模式
	 */
	private boolean isSupportProtection;
	/**
	 *从哪进入
	 */
	private String fromCamera;
	/**
	 * W2S
	 */
	private Boolean isW2s;

	/**
	 * These four views are injected by ButterKnife.bind in onCreate, which must run before
	 * setupMotionDetectArea touches them.
	 */
	@BindView(R.id.detection_area_state)
	TextView alarmDetectionAreaState;

	@BindView(R.id.detection_area_progress)
	ProgressBar detectionAreaLoading;

	@BindView(R.id.detection_area_retry)
	ImageView detectionAreaRetry;

	@BindView(R.id.detection_area_layout)
	LinearLayout detectionAreaLayout;

	/**
	 * Set only after a successful load and cleared when a reload starts, so the area page opens
	 * only with loaded data.
	 */
	private AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo;

	private DeviceManager mDeviceManager;
	private CameraManager mCameraManager;
	/**
	 * Shared by the switches and rows. It is created in initViews, and setupDetectionAlert also
	 * attaches it to the alert-mode row when tones are supported.
	 */
	private View.OnClickListener mOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detection_alert_page);
		// Binds the annotated fields and click methods before any view is used.
		ButterKnife.bind(this, this);
		findViews();
		// Must come before the null check, because it is what resolves mDevice from the intent.
		initData();
		// An unknown serial closes the screen before title and view setup, since both dereference
		// mDevice.
		if (mDevice == null) {
			finish();
			return;
		}
		initTitleBar();
		initViews();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mDetectionAlertLly = (LinearLayout) findViewById(R.id.detection_alert_lly);
		mDetectionAlertButton = (Button) findViewById(R.id.detection_alert_button);

		mAlertTimeParentLayout = (ViewGroup) findViewById(R.id.alert_time_parent_layout);
		mAlertTimeLayout = (ViewGroup) findViewById(R.id.alert_time_layout);
		mAlertModeParentLayout = (ViewGroup) findViewById(R.id.alert_mode_parent_layout);
		mAlertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
		mAlertModeStateView = (TextView) findViewById(R.id.alert_mode_state);
		mAlertModeTip = (TextView) findViewById(R.id.alert_mode_tip);
		mAlarmPlanTip = (TextView) findViewById(R.id.alarm_plan_tip);
		alertTimeSwithButton = (TextView) findViewById(R.id.alert_time_swith_button);
		mAlertSensibilityLayout = (ViewGroup) findViewById(R.id.alert_sensibility_layout);
		mAlertSensibilityStateView = (TextView) findViewById(R.id.alert_sensibility_state);
		mAlertSensibilityProgressBar = (ProgressBar) findViewById(R.id.alert_sensibility_progress);
		mAlertSensibilityRetry = (ImageView) findViewById(R.id.alert_sensibility_retry);
		alertAreaLayout = (LinearLayout) findViewById(R.id.alert_area_layout);
		mAlertTimeDescription = (TextView) findViewById(R.id.alert_time_description);
	}

	/**
     * 进入侦测区域设置
     */
	@OnClick(R.id.detection_area_layout)
    public void onDefenceAreaClick(View v) {
        // The area is null while loading or after a failure, so taps on this row do nothing until
        // a load succeeds.
        if (alarmMotionDetectAreaInfo != null) {

            Intent intent = new Intent(this, AlarmDetectAreaSettingActivity.class);
            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
			intent.putExtra("com.annkenova.EXTRA_ALARM_INFO", alarmMotionDetectAreaInfo);
            startActivity(intent);
        }
    }

    @OnClick(R.id.detection_area_retry)
    public void onDefenceAreaRetryClick(View v) {
        // Reloads the detection area. setupUi also calls this on every resume.
        setupMotionDetectArea();
    }

    @OnClick(R.id.alert_sensibility_retry)
    public void onSensibilityRetryClick(View v) {

        // Restarts the sensitivity load after a failure showed the retry icon.
        setupSensibility();
    }

    /**
     * 设置移动侦测区域信息
     */
    private void setupMotionDetectArea() {
        if (mDevice != null) {
            //判断是否支持设置移动侦测区域  0 不支持 1 支持
            if (mDevice.getSupportValue("support_motion_detect_area") == 0) {
                detectionAreaLayout.setVisibility(View.GONE);
            } else {
                // Clearing the stored area first blocks onDefenceAreaClick while this load runs,
                // and the state text is blanked until the result arrives.
                alarmMotionDetectAreaInfo = null;
                detectionAreaLoading.setVisibility(View.VISIBLE);
                detectionAreaRetry.setVisibility(View.GONE);
                alarmDetectionAreaState.setText("");
                final HikAsyncTask<Object, Object, AlarmMotionDetectAreaInfo> task = new HikAsyncTask<Object, Object, AlarmMotionDetectAreaInfo>() {

                    @Override
                    protected AlarmMotionDetectAreaInfo doInBackground(
                            Object... params) {
                        AlarmMotionDetectAreaInfo alarmInfo = null;
                        try {
                            // Without a camera, channel 1 is requested. A network exception leaves
                            // the result null, which onPostExecute shows as a failure with a retry
                            // icon.
                            alarmInfo = VideoGoApi.getInstance().getMotionDetectArea(
                                    mDevice.getDeviceSerial(),
                                    mCamera == null ? 1 : mCamera.getChannelNo());
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        }
                        return alarmInfo;
                    }

                    @Override
                    protected void onPostExecute(
                            AlarmMotionDetectAreaInfo result) {
                        super.onPostExecute(alarmMotionDetectAreaInfo);
                        if (result == null) {
                            detectionAreaLoading.setVisibility(View.GONE);
                            detectionAreaRetry.setVisibility(View.VISIBLE);
                            alarmDetectionAreaState.setText(R.string.alarm_area_fail_hint);
                        } else {
                            // The result is decoded for this device model before it is stored and
                            // queried for partial or full selection.
                            result.decodeDataToArea(mDevice.getDeviceModel());
                            alarmMotionDetectAreaInfo = result;
                            detectionAreaLoading.setVisibility(View.GONE);
                            if (alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                                alarmDetectionAreaState.setText(R.string.alarm_area_part);
                            } else {
                                alarmDetectionAreaState.setText(R.string.alarm_area_all);
                            }
                        }
                    }
                };
                task.execute();
            }
            // Row visibility is decided apart from the load. With defence off, the row is hidden
            // even though a load may have been started above.
            if (mDevice.isDefenceOn() == false || mDevice.getSupportValue("support_motion_detect_area") == 0) {
                detectionAreaLayout.setVisibility(View.GONE);
            } else {
                detectionAreaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取灵敏度信息
     */
    private void setupSensibility() {
        if (mDevice != null) {
            // Any non-zero support value shows and loads the sensitivity, including the value 2
            // that the sensibility click handler treats specially.
            if (mDevice.getSupportValue("support_sensibility_adjust") != 0) {
                mAlertSensibilityProgressBar.setVisibility(View.VISIBLE);
                mAlertSensibilityRetry.setVisibility(View.GONE);
                mAlertSensibilityStateView.setText("");
                new HikAsyncTask<String, Void, AlgorithmInfo>() {

                    @Override
                    protected AlgorithmInfo doInBackground(String... params) {
                        try {
                            // Returns the first matching entry, or null. A null list or an
                            // exception also yields null.
                            List<AlgorithmInfo> objArray = VideoGoApi.getInstance().getAlgorithmConfig(mDevice.getDeviceSerial());
                            if (objArray != null) {
                                for (AlgorithmInfo info : objArray) {
                                	// On multi-channel devices only the entry for this camera's
                                	// channel counts, so nothing matches without a camera. Otherwise
                                	// the first entry of type "0" is used.
                                	if (CameraUtil.isMultiChannelDevice(mDevice)) {
                                		if (mCamera != null && info.channel == mCamera.getChannelNo()) {
                                			if ("0".equals(info.type)) {
                                				return info;
                                			}
                                		}
                                	} else {
										if ("0".equals(info.type)) {
											return info;
										}
									}
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(AlgorithmInfo result) {
                        super.onPostExecute(result);
                        mAlertSensibilityProgressBar.setVisibility(View.GONE);
                        if (result == null) {
                            mAlertSensibilityRetry.setVisibility(View.VISIBLE);
                            mAlertSensibilityStateView.setText(R.string.alarm_area_fail_hint);
                        } else {
                            mAlertSensibilityRetry.setVisibility(View.GONE);
                            // The value is parsed as an integer and bucketed: below 4 is low, 4 or
                            // 5 is middle, 6 and above is high. For example, "5" shows middle and
                            // "6" shows high.
                            int sensitive = Integer.parseInt(result.value);
                            if (sensitive < 4) {
                                mAlertSensibilityStateView.setText(R.string.low);
                            } else if (sensitive < 6) {
                                mAlertSensibilityStateView.setText(R.string.middle);
                            } else {
                                mAlertSensibilityStateView.setText(R.string.high);
                            }
                        }
                    }

                }.execute();
            }
        }
    }

    private void initData() {
		mDeviceManager = DeviceManager.getInstance();
		mCameraManager = CameraManager.getInstance();
		mLocalInfo = AppSettings.getInstance();
		String deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
		// The channel defaults to 1 when the extra is absent.
		int chaId = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
		fromCamera = getIntent().getStringExtra("From");
		// Read with a false default, so the later unboxing in the sensibility handler has a value.
		isW2s = getIntent().getBooleanExtra("DEVICE_IS_W2S", false);
		mDevice = mDeviceManager.getDeviceBySerial(deviceId);
		// Prefers the camera manager's entry. If that is missing, the device is asked for that
		// channel, and with no device the camera stays null.
		mCamera = mCameraManager.getCameraByChannel(deviceId, chaId);
		if (mCamera == null) {
			mCamera = mDevice != null ? mDevice.getCameraInfo(chaId) : null;
		}
		mCalculateAlertPlan = new WeekSchedule(this);
		// Fixed for the life of the activity. When true, setupUi hides the defence switch and
		// schedule rows.
		isSupportProtection = mDevice != null
				&& mDevice.getSupportValue("support_protection_mode") != 0;
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.detail_defend_c1_c2_f1);
		// The back arrow behaves like the system back key.
		mTitleBar.addBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		// Both objects must exist because the handlers below dereference them. With no camera, no
		// click listener is installed at all.
		if (mDevice == null || mCamera == null) {
			return;
		}

		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.alert_time_swith_button:
						// Flips the working copy locally and sends it as JSON. ModifyDefencePlan
						// then either commits it to the cache or restores it from the cache.
						defencePlan.setEnable(defencePlan.getEnable() == 0 ? 1 : 0);
						new ModifyDefencePlan().execute(defencePlan.toJson());
						break;
					case R.id.detection_alert_button:
						setDetectionAlert();
						break;
					case R.id.alert_time_layout:
						// Schedule editing needs both defence availability and the plan support
						// flag. Otherwise only a toast is shown.
						if (mDevice.isDefenceAvailable() && mDevice.getSupportValue("support_defenceplan") != 0) {
							Intent intent = new Intent(DetectionAlertActivity.this, CameraAlarmTimeOpen.class);
							intent.putExtra("deviceSerial", mCamera.getDeviceSerial());
							intent.putExtra("channelNo", mCamera.getChannelNo());
							startActivity(intent);
						} else {
							showToast(R.string.device_detail_defence_not_support);
						}
						break;
					case R.id.alert_mode_layout: {
						Intent intent = new Intent(DetectionAlertActivity.this, DeviceDefenceWarningToneActivity.class);
						intent.putExtra("serialno", mDevice.getDeviceSerial());
						startActivity(intent);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						break;
					}
					case R.id.alert_sensibility_layout: {
						// When the From extra is "Camera" and the W2S flag is set, a per-channel
						// sensitivity page opens and the support checks below are skipped.
						if (fromCamera != null && fromCamera.equals("Camera") && isW2s) {
							Intent intent = new Intent(DetectionAlertActivity.this, CameraAlertSensibilityActivity.class);
							intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
							intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
							startActivity(intent);
							return;
						}
						// Support value 2 selects C31AlertSensibilityActivity. Any other value
						// opens AlertSensibilityActivity, with only the serial passed.
						if (mDevice.getSupportValue("support_sensibility_adjust") == 2) {
							Intent intent = new Intent(DetectionAlertActivity.this, C31AlertSensibilityActivity.class);
							intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
							startActivity(intent);
						} else {
							Intent intent = new Intent(DetectionAlertActivity.this, AlertSensibilityActivity.class);
							intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
							startActivity(intent);
						}
						break;
					}
					case R.id.alert_area_layout: {
						HikStat.onEvent(1400002);
						// Records a statistics event, then opens the PIR setting page with
						// "DoorRingAreaSetting" for the three doorbell models and
						// "LighterAreaSetting" for every other model.
						RNActivityUtils.startPirSettingActivity(DetectionAlertActivity.this, mDevice.getDeviceSerial(), mDevice.getDeviceModel() == DeviceModel.DOORBELL || mDevice.getDeviceModel() == DeviceModel.DOORBELL_BATTERY || mDevice.getDeviceModel() == DeviceModel.DOORBELL_HIK ? "DoorRingAreaSetting" : "LighterAreaSetting", false);
						break;
					}
					default:
						break;
				}
			}
		};
		// The alert-mode row is not wired here. setupDetectionAlert attaches or removes its
		// listener depending on tone support.
		alertTimeSwithButton.setOnClickListener(mOnClickListener);
		mDetectionAlertButton.setOnClickListener(mOnClickListener);
		mAlertTimeLayout.setOnClickListener(mOnClickListener);
		mAlertSensibilityLayout.setOnClickListener(mOnClickListener);
		alertAreaLayout.setOnClickListener(mOnClickListener);
	}

	/**
	 * 提交布防计划开关
	 */
	class ModifyDefencePlan extends HikAsyncTask<String, Void, Boolean> {
		/**
		 * Filled from the exception in doInBackground and read in onPostExecute to choose the
		 * failure message.
		 */
		private int errorCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared wait dialog while the request runs; onPostExecute dismisses it.
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// params[0] is the plan JSON built by the schedule switch handler.
				VideoGoApi.getInstance().setDefencePlan(params[0]);
				return true;
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissWaitDialog();
			if (result) {
				// On success the working copy becomes the cached plan: on the device for camera
				// models, and on the camera's defence info otherwise.
				if (mDevice.getDeviceModel().isCamera()) {
					mDevice.defencePlan = defencePlan;
				} else {
					mCamera.getDefenceInfo().setDefencePlan(defencePlan);
				}
				// Refreshes the switch images from the plan that was just committed.
				setupDetectionAlert();
				// The toast follows the committed enable value: 1 reports switched on, anything
				// else reports switched off.
				showToast(defencePlan.getEnable() == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
			} else {
				// 失败还原
				int requestedEnable = defencePlan.getEnable();
				if (mDevice.getDeviceModel().isCamera()) {
					// The restore discards the local flip, so defencePlan now holds the cached
					// value; the requested state is kept above for the message.
					defencePlan = mDevice.defencePlan.newCopy();
				} else {
					defencePlan = mCamera.getDefenceInfo().getDefencePlan().newCopy();
				}

				String showMsg = requestedEnable == 1 ?
						getString(R.string.detail_open_alarm_fail) :
						getString(R.string.detail_close_alarm_fail);
				StringBuilder sb = new StringBuilder();
				// Each known code picks a message prefix. Codes 106002 and 99997 hand off to
				// shared handlers and leave the builder empty, so no toast follows them.
				switch (errorCode) {
					case 99991:
						sb.append(getResources().getString(R.string.realplay_set_fail_network)).append(", ").append(showMsg);
						break;
					case 102003:
						sb.append(getResources().getString(R.string.realplay_fail_device_not_exist)).append(", ").append(showMsg);
						break;
					case 106002:
						ActivityUtils.handleHardwareError(DetectionAlertActivity.this, null);
						break;
					case 99999:
						sb.append(getResources().getString(R.string.alarm_time_submit_fail_by_server)).append(", ").append(showMsg);
						break;
					case 101014:
						sb.append(getResources().getString(R.string.alarm_time_submit_fail_by_password)).append(", ").append(showMsg);
						break;
					case 99997:
						ActivityUtils.handleSessionException(DetectionAlertActivity.this);
						break;
					case 99995:
						sb.append(getResources().getString(R.string.alarm_time_submit_fail_by_connect)).append(", ").append(showMsg);
						break;
					default:
						sb.append(getResources().getString(R.string.alarm_time_submit_fail_by_error)).append(", ").append(showMsg);
						break;
				}
				if (sb.length() > 0) {
					showToast(sb.toString());
				}
			}
		}
	}

	/**
	 * Sets the global defence state for the camera's serial and channel. The single parameter is 1
	 * to turn on and 0 to turn off.
	 */
	class SetDetectionAlertTask extends HikAsyncTask<Integer, Void, Boolean> {
		/**
		 * Stays 0 on success, and that 0 is the code that gets reported.
		 */
		private int mErrorCode = 0;
		private int mParam;
		private Dialog mWaitDialog;

		private SetDetectionAlertTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user cannot act again until onPostExecute
			// dismisses it.
			mWaitDialog = new WaitDialog(DetectionAlertActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			mParam = params[0];
			// Fails fast without a network and uses 99991, so onPostExecute lands in the
			// network-failure group.
			if (!ConnectionDetector.isNetworkAvailable(DetectionAlertActivity.this)) {
				mErrorCode = 99991;
				return false;
			}
			// Both SDK exception types record their code and fall through to return false.
			try {
				DeviceOperationCtrl.getInstance().setDeviceDefence(mCamera.getDeviceSerial(), mCamera.getChannelNo(), "Global", mParam);
				return true;
			} catch (CASClientSDKException e) {
				mErrorCode = e.getErrorCode();
			} catch (InnerException e) {
				mErrorCode = e.getErrorCode();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			if (result) {
				// Writes the confirmed state where isDefenceEnable reads it: on the device for
				// camera models, and on the camera's defence info otherwise.
				if (mDevice.getDeviceModel().isCamera()) {
					mDevice.setDefence(mParam);
				} else {
					if (mCamera.getDefenceInfo() != null) {
						mCamera.getDefenceInfo().setGlobalStatus(mParam);
					}
				}
				showToast(mParam == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
				// setupUi re-reads the cache, so the dependent rows appear or hide to match the
				// new state.
				setupUi();
			} else {
				String showMsg = mParam == 1 ?
						getString(R.string.detail_open_alarm_fail) :
						getString(R.string.detail_close_alarm_fail);
				// Codes fall into groups that share a message, with the requested action appended
				// in brackets. The default case shows the raw code instead.
				switch (mErrorCode) {
					case 99991:
					case 380203:
					case 380204:
					case 380209:
					case 380212:
					case 380213:
						showToast(getResources().getString(R.string.defence_network_fail) + "(" + showMsg + ")");
						break;
					case 380121:
						// This code also marks the device status as 0 before the toast.
						mDevice.setStatus(0);
						showToast(getResources().getString(R.string.realplay_fail_device_not_exist) + "(" + showMsg + ")");
						break;
					case 102020:
						showToast(getResources().getString(R.string.version_unsupport) + "(" + showMsg + ")");
						break;
					case 106002:
					case 380128:
						ActivityUtils.handleHardwareError(DetectionAlertActivity.this, null);
						// These returns skip the operation report at the end. Every other outcome,
						// success included, is reported.
						return;
					case 99995:
					case 380123:
					case 380125:
						// For this group, the camera's online flag decides between the
						// connect-failure message and the not-exist message.
						if (mCamera != null && mCamera.isOnline()) {
							showToast(getResources().getString(R.string.connect_fail) + "(" + showMsg + ")");
						} else {
							showToast(getResources().getString(R.string.realplay_fail_device_not_exist) + "(" + showMsg + ")");
						}
						break;
					case 99997:
						ActivityUtils.handleSessionException(DetectionAlertActivity.this);
						return;
					case 101014:
						showToast(getResources().getString(R.string.password_error) + "(" + showMsg + ")");
						break;
					default:
						showToast(getResources().getString(R.string.unknow_error) + "(" + mErrorCode + "), " + showMsg);
						break;
				}
			}
			// Reports operation type 1 for turning on and 2 for turning off, together with the
			// error code, which is 0 on success.
			reportDeviceOperationInfo(mDevice, mParam == 1 ? 1 : 2, mErrorCode);
		}
	}

	private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx, final int operationType, final int errorCode) {
		// The report runs on the shared background executor, so the UI thread does not wait for
		// it.
		ThreadManager.getBackgroundExecutor().execute(new Runnable() {
			@Override
			public void run() {
				DeviceOperationCtrl.getInstance().reportUpgradeOperationInfo(deviceInfoEx, operationType, errorCode);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guards setupUi, which dereferences mDevice without checks.
		if (mDevice == null) {
			finish();
			return;
		}
		// Runs on every resume, so cached state is re-read after returning from the pages this
		// screen opens.
		setupUi();
	}

	private void setupUi() {

		// Camera-model devices keep their plan on the device, and others on the camera's defence
		// info. Both paths create a disabled default plan when none is cached and then take a
		// copy.
		if (mDevice.getDeviceModel().isCamera()) {
			if (mDevice.getSupportValue("support_defenceplan") != 0) {
				if (mDevice.defencePlan == null) {
					DefencePlanInfo de = new DefencePlanInfo();
					// The default plan uses channel 0 in this branch but the camera's channel in
					// the other branch.
					de.setChannelNo(0);
					de.setSubSerial(mDevice.getDeviceSerial());
					de.setEnable(0);
					mDevice.defencePlan = de;
				}
				defencePlan = mDevice.defencePlan.newCopy();
			} else {
				// Without plan support, or without camera defence info in the other branch, the
				// schedule rows are hidden and defencePlan keeps whatever value it already had.
				mAlertTimeParentLayout.setVisibility(View.GONE);
				mAlertTimeDescription.setVisibility(View.GONE);
			}
		} else {
			if (mCamera != null && mCamera.getDefenceInfo() != null) {
				if (mCamera.getDefenceInfo().getDefencePlan() == null) {
					DefencePlanInfo de = new DefencePlanInfo();
					de.setChannelNo(mCamera.getChannelNo());
					de.setSubSerial(mDevice.getDeviceSerial());
					de.setEnable(0);
					mCamera.getDefenceInfo().setDefencePlan(de);
				}
				defencePlan = mCamera.getDefenceInfo().getDefencePlan().newCopy();
			} else {
				mAlertTimeParentLayout.setVisibility(View.GONE);
				mAlertTimeDescription.setVisibility(View.GONE);
			}
		}
		mAlertSensibilityLayout.setVisibility(mDevice.getSupportValue("support_sensibility_adjust") == 0 ? View.GONE : View.VISIBLE);
		//是否显示添加区域按钮 0 不显示 1 显示
		if (mDevice.getSupportValue("support_pir_setting") == 1) {
			alertAreaLayout.setVisibility(View.VISIBLE);
		} else {
			alertAreaLayout.setVisibility(View.GONE);
		}
		// setupAlertTime runs again inside setupDetectionAlert, and both calls read the freshly
		// copied defencePlan.
		setupAlertTime();
		setupDetectionAlert();

		// Starts both background loads again on every refresh.
		setupMotionDetectArea();
		setupSensibility();
		// These hides come after the support checks, so they override the visibility set above.
		if (isSupportProtection) {
			mDetectionAlertLly.setVisibility(View.GONE);
			mAlertTimeParentLayout.setVisibility(View.GONE);
			mAlertTimeDescription.setVisibility(View.GONE);
		}
		// With defence off, the area, sensitivity and tone rows are hidden, overriding the support
		// flags, even though the loads above were still started.
		if (!isSupportProtection && !isDefenceEnable()) {
			// 没有打开布防
			alertAreaLayout.setVisibility(View.GONE);
			mAlertSensibilityLayout.setVisibility(View.GONE);
			mAlertModeParentLayout.setVisibility(View.GONE);
		}

	}

	private void setDetectionAlert() {

		// 检查硬件是否支持
		if (mDevice.isDefenceAvailable() && mDevice.getSupportValue("support_defence") == 1) {
			// The current state decides the direction: when defence is on, the tap turns it off
			// (0); otherwise it turns it on (1).
			final boolean switchOff = isDefenceEnable();
			// The prompt is shown only while the setting allows it. The "never" buttons clear it
			// through disableAlarmPrompt, after which taps go straight to the task at 759.
			if (mLocalInfo.closeAlarmPrompt) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle(
								switchOff ? R.string.close_alarm_exit_c1_c2_f1 : R.string.open_alarm_exit_c1_c2_f1)
						.setMessage(R.string.close_alarm_dialog_when_time_open);
				// Turning off quotes the next scheduled start, and turning on quotes the next
				// scheduled end.
				String plan = switchOff ? mCalculateAlertPlan.getNextStartLabel() : mCalculateAlertPlan.getNextEndLabel();
				// The schedule dialog needs schedule status 1 and a non-empty label. Otherwise
				// turning off uses the plain confirm below, and turning on proceeds without a
				// dialog.
				if (mCamera.getDefenceScheduleStatus() == 1 && !TextUtils.isEmpty(plan)) {
					builder.setMessage(switchOff ? getString(R.string.close_alarm_dialog_when_time_open, plan)
							: getString(R.string.open_alarm_dialog_when_time_open, plan));
					// 布撤防按钮
					builder.setPositiveButton(switchOff ? R.string.off : R.string.on,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									HikStat.onEvent(switchOff ? HikAction.DD_closeDefence : HikAction.DD_openDefence);
									new SetDetectionAlertTask().execute(switchOff ? 0 : 1);
									dialog.dismiss();
								}
							});
					// 确定，不再提示按钮
					builder.setNeutralButton(switchOff ? R.string.off_and_prompt_never : R.string.on_and_prompt_never,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Clears the prompt setting before sending, so later taps skip
									// every dialog and act at once.
									DetectionAlertActivity.this.mLocalInfo.disableAlarmPrompt();
									HikStat.onEvent(switchOff ? HikAction.DD_closeDefence : HikAction.DD_openDefence);
									new SetDetectionAlertTask().execute(switchOff ? 0 : 1);
									dialog.dismiss();
								}
							});
					// 取消
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog overBuild = builder.show();
					try {
						// Below API 23 the three buttons are restacked vertically at full width
						// (-1 is MATCH_PARENT). Any failure here is swallowed, so the dialog still
						// works with the default layout.
						if (android.os.Build.VERSION.SDK_INT < 23) {
							//SDK版本在23以下(6.0之前)，使得AlertDialog按钮排版成垂直排列
							Button btn_positive = overBuild.getButton(DialogInterface.BUTTON_POSITIVE);
							LinearLayout parent = (LinearLayout) btn_positive.getParent();
							parent.setOrientation(LinearLayout.VERTICAL);
							parent.setGravity(Gravity.CENTER);

							LinearLayout.LayoutParams btnPositiveGroup = (LinearLayout.LayoutParams) btn_positive.getLayoutParams();
							btnPositiveGroup.gravity = Gravity.CENTER;
							btnPositiveGroup.width = -1;

							LinearLayout.LayoutParams btnNeutralGroup = (LinearLayout.LayoutParams) overBuild.getButton(DialogInterface.BUTTON_NEUTRAL).getLayoutParams();
							btnNeutralGroup.gravity = Gravity.CENTER;
							btnNeutralGroup.width = -1;

							LinearLayout.LayoutParams btnNegativeGroup = (LinearLayout.LayoutParams) overBuild.getButton(DialogInterface.BUTTON_NEGATIVE).getLayoutParams();
							btnNegativeGroup.gravity = Gravity.CENTER;
							btnNegativeGroup.width = -1;

						}
					} catch (Exception e) {
					}
				} else if (switchOff) {
					builder.setMessage(R.string.r_u_sure_to_turn_off_the_motion_detection);
					builder.setPositiveButton(R.string.off, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							HikStat.onEvent(HikAction.DD_closeDefence);
							new SetDetectionAlertTask().execute(0);
							dialog.dismiss();
						}
					});
					// 不再提示按钮
					builder.setNeutralButton(R.string.off_and_prompt_never, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DetectionAlertActivity.this.mLocalInfo.disableAlarmPrompt();
							HikStat.onEvent(HikAction.DD_closeDefence);
							new SetDetectionAlertTask().execute(0);
							dialog.dismiss();
						}
					});
					// 取消
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog overBuild = builder.show();
					try {
						// Same vertical restacking as the schedule dialog, applied to the
						// off-confirmation buttons.
						if (android.os.Build.VERSION.SDK_INT < 23) {
							//SDK版本在23以下(6.0之前)，使得AlertDialog按钮排版成垂直排列
							Button btn_positive = overBuild.getButton(DialogInterface.BUTTON_POSITIVE);
							LinearLayout parent = (LinearLayout) btn_positive.getParent();
							parent.setOrientation(LinearLayout.VERTICAL);
							parent.setGravity(Gravity.CENTER);

							LinearLayout.LayoutParams btnPositiveGroup = (LinearLayout.LayoutParams) btn_positive.getLayoutParams();
							btnPositiveGroup.gravity = Gravity.CENTER;
							btnPositiveGroup.width = -1;

							LinearLayout.LayoutParams btnNeutralGroup = (LinearLayout.LayoutParams) overBuild.getButton(DialogInterface.BUTTON_NEUTRAL).getLayoutParams();
							btnNeutralGroup.gravity = Gravity.CENTER;
							btnNeutralGroup.width = -1;

							LinearLayout.LayoutParams btnNegativeGroup = (LinearLayout.LayoutParams) overBuild.getButton(DialogInterface.BUTTON_NEGATIVE).getLayoutParams();
							btnNegativeGroup.gravity = Gravity.CENTER;
							btnNegativeGroup.width = -1;

						}
					} catch (Exception e) {
					}
				} else {
					// Turning on with no active schedule label needs no confirmation.
					HikStat.onEvent(HikAction.DD_openDefence);
					new SetDetectionAlertTask().execute(1);
				}
			} else {
				// With prompts disabled, the switch acts at once in either direction.
				HikStat.onEvent(switchOff ? HikAction.DD_closeDefence : HikAction.DD_openDefence);
				new SetDetectionAlertTask().execute(switchOff ? 0 : 1);
			}
		} else {
			// Shown when the device lacks defence availability or its defence support value is not
			// 1.
			showToast(R.string.device_detail_defence_not_support);
		}
	}

	/**
	 * 刷新告警开关及提示音模式
	 */
	private void setupDetectionAlert() {
		setupAlertTime();
		// The tone mode is shown only for camera-model devices that report support value 1.
		if (mDevice.getSupportValue("support_alarm_voice") == 1 && mDevice.getDeviceModel().isCamera()) {
			// Mode 0 shows short, mode 1 shows long, and any other value shows silent.
			if (mDevice.getAlarmSoundMode() == 0) {
				mAlertModeStateView.setText(R.string.short_warningtone);
			} else if (mDevice.getAlarmSoundMode() == 1) {
				mAlertModeStateView.setText(R.string.long_warningtone);
			} else {
				mAlertModeStateView.setText(R.string.silent_warningtone);
			}
			// The row is clickable only while it is visible; its listener is removed when it is
			// hidden.
			mAlertModeLayout.setOnClickListener(mOnClickListener);
			mAlertModeParentLayout.setVisibility(View.VISIBLE);
		} else {
			mAlertModeLayout.setOnClickListener(null);
			mAlertModeParentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Camera-model devices use the device flag. Other devices need defence info with global status
	 * 1, and missing info counts as off. A missing camera also counts as off.
	 */
	private boolean isDefenceEnable() {
		boolean defenceEnable = true;
		if (mDevice.getDeviceModel().isCamera()) {
			defenceEnable = mDevice.isDefenceOn();
		} else {
			defenceEnable = mCamera != null && mCamera.getDefenceInfo() != null && mCamera.getDefenceInfo().getGlobalStatus() == 1;
		}
		return defenceEnable;
	}

	private void setupAlertTime() {
		mAlarmPlanTip.setText(R.string.alarm_time_open_alert);
		// A null plan shows the schedule switch as off.
		if (defencePlan != null && defencePlan.getEnable() == 1) {
			alertTimeSwithButton.setBackgroundResource(R.drawable.autologin_on);
		} else {
			alertTimeSwithButton.setBackgroundResource(R.drawable.autologin_off);
		}
		// The main switch image follows the same state that setDetectionAlert uses to choose the
		// direction.
		if (isDefenceEnable()) {
			mDetectionAlertButton.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mDetectionAlertButton.setBackgroundResource(R.drawable.autologin_off);
		}
	}

}
