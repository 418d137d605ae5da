/*
 * Lets the user pick one of three alarm sounds for a device and, where the device reports
 * support_active_defense as 2, toggle its status light flicker. onCreate looks the device up by
 * the "serialno" extra and seeds mWarningTone from it. Each checkbox or its row stores an index of
 * 0, 1 or 2 and re-syncs the boxes. The title bar confirm button sends the chosen index to the
 * device through the CAS client on a pool thread, then posts the outcome to MyHandler so the
 * dialog, toasts and finish run on the main thread. The flicker switch runs separately through
 * SwitchStatus.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.hik.CASClient.ST_DEV_ALARM_SOUND_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.SoundPlayer;
import unnamed.WaitDialog;

public class DeviceDefenceWarningToneActivity extends RootActivity implements View.OnClickListener {

	private final static String TAG = "DeviceDefenceWarningToneActivity";

	private DeviceInfoEx mDeviceInfoEx;

	/**
	 * Index of the selected sound, which is also its position in mWarningToneCbs: 0 short, 1 long,
	 * 2 silent. getData replaces it with the device's value, and it is written back to the device
	 * only after a confirmed set succeeds.
	 */
	private int mWarningTone = 1;

	private TitleBar mTitleBar;
	private SoundPlayer mAudioPlayUtil = null;
	private CheckBox[] mWarningToneCbs = null;
	private LinearLayout flickerLayout;
	private Button flickerButton;

	private WaitDialog mWaitDialog = null;

	/**
	 * Created in getData only when the device is found; sendMessage drops messages while it is
	 * null.
	 */
	private Handler mHandler = null;
	/**
	 * Message codes for MyHandler; a failure carries its error code in arg1.
	 */
	protected static final int MSG_SET_DEVICE_WARNING_TONE_FAIL = 1001;
	protected static final int MSG_SET_DEVICE_WARNING_TONE_SUCCESS = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must come first because every later step touches the views, and getData must
		// precede updateWarningToneCbs and initView, which read mWarningTone and mDeviceInfoEx.
		setContentView(R.layout.defend_warningtone_setting);
		findViews();
		getData();
		initTitleBar();
		updateWarningToneCbs();
		initView();
		setListener();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		// Array position is the tone index, so 0, 1 and 2 must match the values onClick assigns
		// for short, long and silent.
		mWarningToneCbs = new CheckBox[3];
		mWarningToneCbs[0] = (CheckBox) findViewById(R.id.short_warningtone_onoff);
		mWarningToneCbs[1] = (CheckBox) findViewById(R.id.long_warningtone_onoff);
		mWarningToneCbs[2] = (CheckBox) findViewById(R.id.silent_warningtone_onoff);
		flickerLayout = (LinearLayout) findViewById(R.id.status_light_flicker);
		flickerButton = (Button) findViewById(R.id.light_flicker_button);
		mWaitDialog = new WaitDialog(this);
		// Not cancelable, so it stays up while the device call runs; handleSetWarningToneFail and
		// handleSetWarningToneSuccess dismiss it.
		mWaitDialog.setCancelable(false);
	}
	
	private void initView(){
	    // The flicker row is shown only for support level 2; the button image mirrors
	    // lightFlickerStatus, 1 giving the on drawable and any other value the off one.
	    if (null != mDeviceInfoEx && mDeviceInfoEx.getSupportInt("support_active_defense") == 2) {
	        flickerLayout.setVisibility(View.VISIBLE);
	        flickerButton.setBackgroundResource(mDeviceInfoEx.lightFlickerStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
	    } else{
	        flickerLayout.setVisibility(View.GONE);
	    }
	}

	private void getData() {
		Intent intent = getIntent();
		if (null != intent) {
			String deviceSerial = intent.getStringExtra("serialno");
			mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
		}
		// Without a device the activity finishes, but onCreate still runs its remaining steps with
		// mWarningTone at its default of 1 and mHandler left null.
		if (null == mDeviceInfoEx) {
			LogUtil.errorLog(TAG, "mDeviceInfoEx null");
			finish();
		} else{
		    mWarningTone = mDeviceInfoEx.getWarningTone();
		    mHandler = new MyHandler();
		    // Obtained with the application context; onDestroy and the confirm button stop it.
		    mAudioPlayUtil = SoundPlayer.getInstance(this.getApplication());
		} 
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.choose_sound_model);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Confirm stops any sound still playing before sending the selection to the device.
		mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayUtil.stop();
                setDeviceWarningTone();
            }
        });
	}
	
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Null when getData found no device.
	        if (mAudioPlayUtil != null) {
	            mAudioPlayUtil.stop();
	        }
	    }

	/**
	 * Checks exactly the box whose index equals mWarningTone and clears the rest, so the boxes act
	 * as a single choice; a value outside 0 to 2 leaves all three cleared.
	 */
	private void updateWarningToneCbs() {
		for (int i = 0; i < mWarningToneCbs.length; i++) {
			if (i == mWarningTone) {
				mWarningToneCbs[i].setChecked(true);
			} else {
				mWarningToneCbs[i].setChecked(false);
			}
		}
	}

	private void setListener() {
		for (int i = 0; i < mWarningToneCbs.length; i++) {
			mWarningToneCbs[i].setOnClickListener(this);
		}
		
		((LinearLayout)findViewById(R.id.short_warningtone_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.long_warningtone_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.silent_warningtone_lr)).setOnClickListener(this);
		
		// The flicker button shares this activity's onClick with the tone rows.
		flickerButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each tone has two views, the row and its checkbox, mapped to one index; e.g. tapping
		// long_warningtone_lr sets mWarningTone to 1 and the sync below checks box 1. Only local
		// state changes here; nothing reaches the device until confirm.
		switch (v.getId()) {
		case R.id.short_warningtone_lr:
		case R.id.short_warningtone_onoff:
			LogUtil.debugLog(TAG, "short_warningtone_lr");
			HikStat.onEvent(HikAction.DD_remindMode);
			mWarningTone = 0;
			break;
		case R.id.long_warningtone_lr:
		case R.id.long_warningtone_onoff:
			LogUtil.debugLog(TAG,"long_warningtone_onoff");
			HikStat.onEvent(HikAction.DD_soundMode);
			mWarningTone = 1;
			break;
		case R.id.silent_warningtone_lr:
		case R.id.silent_warningtone_onoff:
			LogUtil.debugLog(TAG, "silent_warningtone_onoff");
			HikStat.onEvent(HikAction.DD_muteMode);
			mWarningTone = 2;
			break;
        case R.id.light_flicker_button:
            HikStat.onEvent(1400016);
            // 1:启用/0:禁用功能
            int enable = mDeviceInfoEx.lightFlickerStatus == 1 ? 0 : 1;
            
            // Asks for the opposite of the current state. lightFlickerStatus changes only in
            // onPostExecute after the call succeeds. 301 is the flicker type and 1 is the channel.
            SwitchStatus switchFlicker = new SwitchStatus(mDeviceInfoEx.getDeviceSerial(), enable, 301, 1);
            switchFlicker.execute();
            break;
		}
		// Runs for every click because tapping a CheckBox toggles it by itself; re-syncing keeps
		// an already chosen box checked when tapped again and clears the others.
		updateWarningToneCbs();
	}

	private void setDeviceWarningTone() {
		// Offline gives only a toast: no dialog and no worker thread.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.offline_warn_text);
			return;
		}
		// Shown before the work starts; MyHandler's result paths dismiss it.
		mWaitDialog.show();
		ThreadManager.getDefaultPool().execute(new Runnable() {
			@Override
			public void run() {
				int errCode;
				try {
					DeviceOperationCtrl operationCtrl = DeviceOperationCtrl.getInstance();
					// Reads the fields once so every pass of the loop sends the same device and
					// tone.
					DeviceInfoEx deviceInfoEx = mDeviceInfoEx;
					int warningTone = mWarningTone;
					if (deviceInfoEx == null) {
						throw new InnerException("input param error", 400002);
					}
					ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
					serverInfo.szServerIP = deviceInfoEx.getCasIp();
					serverInfo.nServerPort = deviceInfoEx.getCasPort();
					ST_DEV_ALARM_SOUND_INFO soundInfo = new ST_DEV_ALARM_SOUND_INFO();
					// Always sent as enabled; the chosen index goes out as the sound type.
					soundInfo.iEnable = 1;
					soundInfo.iSoundType = warningTone;
					soundInfo.szRes = "";
					// fetch the operation code when missing and retry while it is rejected as invalid
					int retry = 0;
					// retry goes from 0 to 3, so there are at most four passes, and the loop exits
					// normally only by breaking after setAlarmSound succeeds. Example: a cached
					// code rejected with 380042 is cleared, retry becomes 1, and the next pass
					// fetches a new code and sets again.
					while (retry <= 3) {
						int result;
						// A cached operation code is reused; a fetch happens only when it is null
						// or empty.
						if (deviceInfoEx.operationCode != null && !deviceInfoEx.operationCode.isEmpty()) {
							result = 0;
						} else {
							String[] serials = {deviceInfoEx.getDeviceSerial()};
							List<ST_DEV_INFO> devInfoList = new ArrayList<>();
							if (!operationCtrl.casClient.getDevOperationCodeEx(serverInfo, operationCtrl.deviceApi.sessionId,
									operationCtrl.featureCode, serials, 1, devInfoList)) {
								// Client errors are offset by 380000, so a last error of 42
								// becomes 380042, the form compared below and in
								// handleSetWarningToneFail.
								result = operationCtrl.casClient.getLastError() + 380000;
							} else {
								result = 0;
							}
							// An empty list counts as failure even when the call returned true,
							// because element 0 is read next.
							if (devInfoList.size() == 0) {
								result = operationCtrl.casClient.getLastError() + 380000;
							}
							if (result == 0) {
								// Caches code, key and encryption type on the shared device object
								// so later passes and later calls skip the fetch.
								deviceInfoEx.operationCode = devInfoList.get(0).szOperationCode;
								deviceInfoEx.encryptKey = devInfoList.get(0).szKey;
								deviceInfoEx.encryptType = devInfoList.get(0).enEncryptType;
							}
						}
						if (result != 0) {
							// After a failed fetch on the last pass (retry 3) the loop gives up
							// with the fetch error.
							if (retry >= 3) {
								throw new CASClientSDKException("getDevOperationCode null", result);
							}
							retry++;
							continue;
						}
						ST_DEV_INFO devInfo = new ST_DEV_INFO();
						devInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
						devInfo.szOperationCode = deviceInfoEx.operationCode;
						devInfo.szKey = deviceInfoEx.encryptKey;
						devInfo.enEncryptType = deviceInfoEx.encryptType;
						if (operationCtrl.casClient.setAlarmSound(operationCtrl.deviceApi.sessionId, serverInfo, devInfo, soundInfo, true)) {
							break;
						}
						int setError = 380000 + operationCtrl.casClient.getLastError();
						// Only 380042 and 380003 lead to another pass; any other set error ends
						// the loop at once.
						if (setError != 380042 && setError != 380003) {
							throw new CASClientSDKException("devDefense fail", setError);
						}
						// Clearing the cached code forces the next pass to fetch a new one.
						deviceInfoEx.operationCode = null;
						deviceInfoEx.encryptKey = null;
						if (retry >= 3) {
							throw new CASClientSDKException("getDevOperationCode null", setError);
						}
						retry++;
					}
					// 100000 marks success for the check below; a caught exception replaces it
					// with its own error code.
					errCode = 100000;
				} catch (CASClientSDKException e) {
					errCode = e.getErrorCode();
				} catch (InnerException e) {
					errCode = e.getErrorCode();
				}
				if (errCode != 100000) {
					// Runs on the pool thread, so results go through the handler before any view
					// is touched.
					sendMessage(MSG_SET_DEVICE_WARNING_TONE_FAIL, errCode, 0);
				} else {
					mDeviceInfoEx.setWarningTone(mWarningTone);
					sendMessage(MSG_SET_DEVICE_WARNING_TONE_SUCCESS, 0, 0);
				}
			}
		});
	}

	/**
	 * Created in getData with the no-argument constructor during onCreate, so it is bound to the
	 * main thread's looper.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_DEVICE_WARNING_TONE_FAIL:
				handleSetWarningToneFail(msg.arg1);
				break;
			case MSG_SET_DEVICE_WARNING_TONE_SUCCESS:
				handleSetWarningToneSuccess();
				break;
			default:
				break;
			}
		}
	}

	private void handleSetWarningToneFail(int errorCode) {
		mWaitDialog.dismiss();
		// 99997, 106002 and 380128 go to shared ActivityUtils handlers; 380121 also sets the
		// device status to 0; anything else shows a generic failure toast with the code.
		switch (errorCode) {
		case 99997:
		    ActivityUtils.handleSessionException(this);
			break;
		case 106002:
		case 380128:
		    ActivityUtils.handleHardwareError(this,null);
			break;
		case 380121:
			mDeviceInfoEx.setStatus(0);
			showToast(R.string.cameradetail_close_fail_not_online);
			break;
		default:
			showToast(R.string.detail_modify_fail, errorCode);
			break;
		}
		// Both outcomes are reported as operation type 17, with the error code on failure and 0 on
		// success.
		reportDeviceOperationInfo(mDeviceInfoEx , 17 , errorCode);
	}

	private void handleSetWarningToneSuccess() {
		mWaitDialog.dismiss();
		showToast(R.string.account_modify_update_success);
		reportDeviceOperationInfo(mDeviceInfoEx , 17 , 0);
		finish();
	}
	
	
	/**
	 * Runs the report on a pool thread and ignores its outcome.
	 */
	private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx , final int operationType , final int errorStatus ){
		ThreadManager.getDefaultPool().execute(new Runnable() {
			@Override
			public void run() {
				DeviceOperationCtrl.getInstance().reportUpgradeOperationInfo(
						deviceInfoEx, operationType, errorStatus);
			}
		});
		
	}
	
	
	/**
	 * Sends one channel switch in the background and, on success for type 301, stores the new
	 * state and redraws the button; failures map the error code to a toast chosen by type and by
	 * whether it was enabling or disabling.
	 */
	class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {
	   
	    private String serial;
	    private Integer enable;
	    private int type;
	    private int channel;
	    /**
	     * Set in doInBackground on failure and read in onPostExecute.
	     */
	    private int errorCode;

        //@param type 21:睡眠模式；301：设备端灯光闪烁灯设置
        public SwitchStatus(String serial, int enable, int type, int channel) {
            this.serial = serial;
            this.enable = enable;
            this.type = type;
            this.channel = channel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // RootActivity's wait dialog, separate from mWaitDialog.
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... param) {
            try {
                DeviceOperationCtrl.getInstance()
                        .switchChannelStatus(serial, enable, type,  channel);
                
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                switch (type) {
                case 301:
                    if(mDeviceInfoEx!=null){
                        mDeviceInfoEx.lightFlickerStatus = enable;
                        flickerButton.setBackgroundResource(mDeviceInfoEx.lightFlickerStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
                    }
                    break;
                default:
                    break;
                }
               
            } else {
                switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(DeviceDefenceWarningToneActivity.this);
                    break;
                case 106002:
                    // 设备错误
                    ActivityUtils.handleHardwareError(DeviceDefenceWarningToneActivity.this, null);
                    break;
                // For 99991 and the default case, type 21 gets one fixed message; other types pick
                // enable or disable text, e.g. enable 1 with 99991 shows enable_fause_network.
                case 99991:
                    if (type == 21) {
                        showToast(R.string.device_sleep_network_open_fail);
                    } else {

                        if (enable.intValue() == 1) {
                            showToast(R.string.enable_fause_network);
                        } else {
                            showToast(R.string.disable_fause_network);
                        }

                    }
                    break;
                default:
                    if (type == 21) {
                        showToast(R.string.device_sleep_network_open_fail);
                    } else {

                        if (enable.intValue() == 1) {
                            showToast(R.string.enable_fause_exception);
                        } else {
                            showToast(R.string.disable_fause_exception);
                        }

                    }

                    break;
                }
            }
        }

    }
	
	private void sendMessage(int msgType, int arg1, int arg2) {
		if (mHandler != null) {
			// obtainMessage takes a Message from Android's pool instead of allocating one.
			Message msg = mHandler.obtainMessage();
			msg.what = msgType;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			mHandler.sendMessage(msg);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// 0 gives no enter animation and the closing screen uses fade_down; getData's early finish
		// and handleSetWarningToneSuccess both go through here.
		overridePendingTransition(0, R.anim.fade_down);
	}

}
