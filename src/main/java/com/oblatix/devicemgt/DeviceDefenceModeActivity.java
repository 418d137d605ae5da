/*
 * Shows which of three defence modes (8, 16 or 0) a device is in and lets the user switch between
 * them, with an optional link to the alarm-tone screen. The device comes from DeviceManager by the
 * serial in the Intent; for models other than R1, R2, A1 and N1 a camera with the same serial is
 * also looked up and supplies the channel number. A tap on a mode row starts SetDefenceModeTask,
 * which calls DeviceOperationCtrl.setDeviceDefence in the background, updates the cached mode on
 * success and redraws the checkboxes. Errors lead to a toast, a session or hardware handler, or a
 * dialog offering a forced retry, and each attempt is reported on a background pool.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.WaitDialog;

public class DeviceDefenceModeActivity extends RootActivity {
	private static final String TAG = "DeviceDefenceModeActivity";
	private TitleBar mTitleBar;
	private ViewGroup mAtHomeLayout;
	private CheckBox mAtHomeCheckBox;
	private ViewGroup mOutDoorLayout;
	private CheckBox mOutDoorCheckBox;
	private ViewGroup mAsleepLayout;
	private CheckBox mAsleepCheckBox;
	private DeviceInfoEx mDevice;
	/**
	 * Null for the R1, R2, A1 and N1 models, or when CameraManager has no camera for the serial;
	 * the task then takes the channel number from mDevice.
	 */
	private CameraInfoEx mCamera;
	private TextView mAlertModeView;
	private TextView mAlertModeStateView;
    private ViewGroup mAlertModeLayout;
	private DeviceModel mDeviceModel;

    /**
     * Kept as a field so setupAlertMode can reattach it to the alert-mode row on each resume.
     */
    private View.OnClickListener mOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defend_mode_setting);
		
		// finish() in initData does not stop onCreate, so the later init steps still run with
		// mDevice null; setupDefenceMode checks for that, and the other steps do not read mDevice
		// during setup.
		findViews();
		initData();
		initTitleBar();
		initViews();
		setListener();
	}

    private void initData() {
    	String serial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
    	
    	mDevice = DeviceManager.getInstance().getDeviceBySerial(serial);
    	if(mDevice == null) {
    		finish();
    		return;
    	}
    	mDeviceModel = mDevice.getDeviceModel();
    	// These four models are handled without a camera record; every other model also looks one
    	// up by the same serial.
    	if(mDeviceModel != DeviceModel.R1 && mDeviceModel != DeviceModel.R2 &&
        		mDeviceModel != DeviceModel.A1 && mDeviceModel != DeviceModel.N1) {
    		mCamera = CameraManager.getInstance().getCameraBySerial(serial);
        }
        
    }
    
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mAtHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
        mAtHomeCheckBox = (CheckBox) findViewById(R.id.at_home_checkbox);
        mOutDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
        mOutDoorCheckBox = (CheckBox) findViewById(R.id.out_door_checkbox);
        mAsleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
        mAsleepCheckBox = (CheckBox) findViewById(R.id.asleep_checkbox);
        mAlertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        mAlertModeView = (TextView) findViewById(R.id.alert_mode);
        mAlertModeStateView = (TextView) findViewById(R.id.alert_mode_state);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.detail_defend_a1);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    private void initViews() {
		setupDefenceMode();
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the tone label shows any change made in
		// DeviceDefenceWarningToneActivity once the user comes back. Android does not call
		// onResume after finish() in onCreate, so mDevice is set whenever this runs.
		setupAlertMode();
	}

	private void setListener() {

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id not matched below keeps targetMode 0, the same value the asleep row uses.
                int targetMode = 0;
                switch (v.getId()){
                    case R.id.at_home_layout:
                        targetMode = 8;
                        break;
                    case R.id.out_door_layout:
                        targetMode = 16;
                        break;
                    case R.id.asleep_layout:
                        targetMode = 0;
                        break;
                    case R.id.alert_mode_layout:
                        // The alert-mode row only opens the tone screen and returns before any
                        // mode change.
                        Intent intent = new Intent(DeviceDefenceModeActivity.this, DeviceDefenceWarningToneActivity.class);
                        intent.putExtra("serialno", mDevice.getDeviceSerial());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        return;
                    default:
                        break;
                }

                // A tap on the mode that is already active does nothing. Example: with the current
                // mode 8, a tap on the out-door row gives targetMode 16 and status 1, so the task
                // runs with (16, 1); a tap on the asleep row gives (0, 0).
                if(targetMode != mDevice.getDefenceMode()) {
                    int targetStatus;
                    // 防护类型为0，撤防；1，已布防
                    if(targetMode != 0) {
                        targetStatus = 1;
                    } else {
                        targetStatus = 0;
                    }
                    new SetDefenceModeTask().execute(targetMode, targetStatus);
                }
            }
        };

        mAlertModeLayout.setOnClickListener(mOnClickListener);
        mAtHomeLayout.setOnClickListener(mOnClickListener);
        mOutDoorLayout.setOnClickListener(mOnClickListener);
        mAsleepLayout.setOnClickListener(mOnClickListener);
	}
    
    private void setupDefenceMode() {
    	if(mDevice != null) {
    		setDefenceMode(mDevice.getDefenceMode());
    	}
    }
    
    /**
     * Exactly one checkbox ends up checked: 8 selects at-home, 16 selects out-door, and any other
     * value, 0 included, selects asleep.
     */
    private void setDefenceMode(int mode){
    	switch (mode){
    		case 8:
    			mAtHomeCheckBox.setChecked(true);
	            mOutDoorCheckBox.setChecked(false);
	            mAsleepCheckBox.setChecked(false);
    			break;
    		case 16:
    			mAtHomeCheckBox.setChecked(false);
	            mOutDoorCheckBox.setChecked(true);
	            mAsleepCheckBox.setChecked(false);
    			break;
			// 休眠模式
    		case 0:
    		default:
    			mAtHomeCheckBox.setChecked(false);
	            mOutDoorCheckBox.setChecked(false);
	            mAsleepCheckBox.setChecked(true);
    			break;
    	}
	}
    
    private void setupAlertMode() {
        // The row is shown only when the feature flag equals 1; sound mode 0 or 1 picks the short
        // or long label, and any other value shows the silent label.
        if (mDevice.getFeatureSupport("support_alarm_voice") == 1) {
            if (mDevice.getAlarmSoundMode() == 0) {
                mAlertModeStateView.setText(R.string.short_warningtone);
            } else if (mDevice.getAlarmSoundMode() == 1) {
                mAlertModeStateView.setText(R.string.long_warningtone);
            } else {
                mAlertModeStateView.setText(R.string.silent_warningtone);
            }
            mAlertModeLayout.setOnClickListener(mOnClickListener);
            mAlertModeLayout.setVisibility(View.VISIBLE);
        } else {
            mAlertModeLayout.setOnClickListener(null);
            mAlertModeLayout.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Takes (targetMode, targetStatus) as its two parameters and stores them in fields, so
	 * onPostExecute, onError and the force dialog can use them after the background call.
	 */
	class SetDefenceModeTask extends HikAsyncTask<Integer, Void, Boolean> {
    	private int mErrorCode = 0;
    	private int mTargetMode;
    	private int mTargetStatus;
    	private Dialog mWaitDialog;
    	
    	@Override
    	protected void onPreExecute() {
				super.onPreExecute();
				
				mWaitDialog = new WaitDialog(DeviceDefenceModeActivity.this);
				mWaitDialog.setCancelable(false);
				mWaitDialog.show();
		}	

    	/**
    	 * Only 8 maps to "AtHome"; 16 and every other value map to "OutDoor".
    	 */
    	private String getDefenceType(int mode) {
    		if(mode == 8){
    			return "AtHome";
    		}else if(mode == 16){
    			return "OutDoor";
    		}else{
    			return "OutDoor";
    		}
    	}
    	
		@Override
		protected Boolean doInBackground(Integer... params) {
			mTargetMode = params[0];
			mTargetStatus = params[1];
			boolean isSuccess = false;
	        // Without a network the SDK call is skipped and 99991 is recorded, a code that onError
	        // groups with the connection failures.
	        if (!ConnectionDetector.isNetworkAvailable(DeviceDefenceModeActivity.this)) {
	        	mErrorCode = 99991;
	        	return false;
	        }
	        
	        try {
	    		// When disarming (target 0), the type sent is that of the current mode. Leaving
	    		// at-home sends ("AtHome", 0), and leaving out-door or any other mode sends
	    		// ("OutDoor", 0). Arming sends the target's own type with status 1, or with status
	    		// 3 when it comes from the force dialog.
	    		DeviceOperationCtrl.getInstance().setDeviceDefence(mDevice.getDeviceSerial(),
	    				mCamera==null?mDevice.getChannelNo():mCamera.getChannelNo(),
	    				mTargetMode == 0 ? getDefenceType(mDevice.getDefenceMode()) : getDefenceType(mTargetMode) , mTargetStatus);
	    		// Reached only when setDeviceDefence returns without throwing either exception
	    		// type.
	    		isSuccess = true;
	    	} catch (CASClientSDKException e) {
	    		mErrorCode = e.getErrorCode();
	    	}
			catch (InnerException e) {
				mErrorCode = e.getErrorCode();
			}
			
			return isSuccess;
		}
    	
		@Override
    	protected void onPostExecute(Boolean result) {
    		super.onPostExecute(result);
    		
    		mWaitDialog.dismiss();
    		
    		// The cached mode changes only on success; setupDefenceMode then redraws either the
    		// new mode or the unchanged old one.
    		if(result) {					
    			mDevice.setDefenceMode(mTargetMode);
    		}
    		
    		setupDefenceMode();

    		if(mErrorCode != 0) {
        		onError(mErrorCode);
        	}
    		
    		// Each attempt is reported with operation 18, 19 or 20 for target 8, 16 or 0, together
    		// with the error code, which is 0 on success.
    		switch (mTargetMode) {
			case 8:
				reportDeviceOperationInfo(mDevice, 18, mErrorCode);
				break;
			case 16:
				reportDeviceOperationInfo(mDevice, 19, mErrorCode);
				break;
			case 0:
				reportDeviceOperationInfo(mDevice, 20, mErrorCode);
				break;
			default:
				break;
			}
    	}
		
		protected void onError(int errorCode) {
			switch(errorCode) {
			case 99991:
            case 380203:
            case 380204:
            case 380209:
            case 380212:
            case 380213:
            	// The message depends on what was attempted: arming at home, arming out-door, or
            	// disarming.
            	if(mTargetMode == 8){
            		showToast(R.string.alarm_open_athome_fail_network);
            	}else if(mTargetMode == 16){
            		showToast(R.string.alarm_open_outdoor_fail_network);
            	}else{
            		showToast(R.string.alarm_close_fail_network);
            	}
				break;
			case 99997:
				ActivityUtils.handleSessionException(DeviceDefenceModeActivity.this);
    			break;
    		case 380121:
        		// setDefence(0) is applied to the cached device before the checkboxes are redrawn
        		// from it.
        		mDevice.setDefence(0);
    			setupDefenceMode();
    			showToast(getText(R.string.realplay_fail_device_not_exist));
    			break;
    		case 380123:
    		case 380125:
    			// The message is chosen by the device's cached online flag.
    			if(mDevice.isOnline()) {
    				showToast(getText(R.string.connect_fail));
    			} else {
    				showToast(getText(R.string.realplay_fail_device_not_exist));
    			}
				break;
    		case 380128:
    			ActivityUtils.handleHardwareError(DeviceDefenceModeActivity.this, null);
    			break;
    		case 380131:
    			showToast(getText(R.string.defence_type_unsupported));
    			break;
    		case 380134:
    			// Request rejected: offer to force the defence mode
    			if(mTargetMode != 0 && mTargetStatus != 3){
    				// Status 3 marks a forced attempt. A rejected forced retry therefore does not
    				// reopen the dialog, and a rejected disarm never offers one.
    				openForceDefenceDialog();
    			}
				break;
    		default:
    			showToast(getText(R.string.unknow_error) + " (" + errorCode + ")");
    			break;
    		}
    	}

		/**
		 * Cancel only closes the dialog. Confirm starts a fresh task for the same target mode with
		 * status 3, which goes through the whole flow again, including the report.
		 */
		private void openForceDefenceDialog() {
			new AlertDialog.Builder(DeviceDefenceModeActivity.this)
			.setTitle(R.string.defend_mode_force_title)
			.setMessage(R.string.defend_mode_force_ask)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new SetDefenceModeTask().execute(mTargetMode, 3);
				}
			})
			.show();
		}
		
		/**
		 * The report runs on ThreadManager's background pool so the network call stays off the UI
		 * thread; the parameters are final because the anonymous Runnable captures them.
		 */
		private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx, final int upgradeOp, final int ergo) {
			ThreadManager.getBackgroundPool().execute(new Runnable() {
				@Override
				public void run() {
					DeviceOperationCtrl.getInstance().reportUpgradeOperationInfo(deviceInfoEx, upgradeOp, ergo);
				}
			});
		}
    }
	
    @Override
    public void finish() {
		super.finish();
	    overridePendingTransition(0, R.anim.fade_down);
	}
}
