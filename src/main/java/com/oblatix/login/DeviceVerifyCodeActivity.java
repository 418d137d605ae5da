/*
 * Device variant of the verification screen. It is opened with a device serial, an optional screen
 * index and the details of an already-sent code; it shows where the code went and starts the
 * countdown at once. Next exchanges the entered code for the device's encryption key through
 * EncryptKeyTask, and resend runs DeviceOpSmsCodeTask. Both tasks report back through the listener
 * methods here, and on success the key is returned to the caller as the activity result.
 */
package com.oblatix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.DevPwdUtil;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.DeviceOpSmsCodeTask;
import unnamed.EncryptKeyTask;
import unnamed.UserManager;

public class DeviceVerifyCodeActivity extends BaseVerifyActivity implements
		EncryptKeyTask.EncryptKeyListener, DeviceOpSmsCodeTask.DeviceOpSmsCodeListener {

	private UserInfo mUserInfo;
	private DeviceInfoEx mDeviceInfoEx;
	private SmsRespInfo smsinfo;
	private int mScreenIndex;
	private DeviceOpSmsCodeTask mGetDeviceOpSmsCodeTask;
	public final static String GET_SCREEN_INDEX = "screen_index";
	public static final int GET_DEVICE_PASSWORD = 35;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because it builds the views that setTip writes to.
		super.onCreate(savedInstanceState);
		mUserInfo = UserManager.getInstance().getUserInfo();

		getData();
		
		if (smsinfo.isMobile()) {
				super.setTip(getString(R.string.device_pwd_phone_tip, smsinfo.getFuzzyContact()));
		} else {
			super.setTip(getString(R.string.device_pwd_email_tip, smsinfo.getFuzzyContact()));
		}

		startTimer();
	}

	private void getData() {
		String deviceId = getIntent().getStringExtra(
				"com.annkenova.EXTRA_DEVICE_ID");
		// Set to -1 when the caller passes no screen index; onGetDeviceEncryptKeySuccess treats
		// that value as the case where the key is stored on the device.
		mScreenIndex = getIntent().getIntExtra(GET_SCREEN_INDEX, -1);
		mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
		smsinfo = (SmsRespInfo) getIntent().getSerializableExtra("smsinfo");
	}
	
	  private void startSmsTask() {
	    // Cancels any resend still running, so only the newest task is active.
	    if (mGetDeviceOpSmsCodeTask != null) {
	    	mGetDeviceOpSmsCodeTask.cancel(true);
	    	mGetDeviceOpSmsCodeTask = null;
	    }
	    mGetDeviceOpSmsCodeTask = new DeviceOpSmsCodeTask(this, this);
	    mGetDeviceOpSmsCodeTask.execute();
	  }

	@Override
	public void onTitlteBackClick() {
		onBackPressed();
	}
	
	
	@Override
	public void onNextClick() {
		new EncryptKeyTask(this, mDeviceInfoEx, this).execute(getVerifyCode());
	}

	@Override
	public void regetVerifyCode() {
		startSmsTask();
	}

	/**
	 * Resend succeeded: restarts the 60-second countdown and shows the contact the new code went
	 * to.
	 */
	@Override
	public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo info) {
		// start timer
		startTimer();
		if (info.isMobile()) {
			setTip(getString(R.string.device_pwd_phone_tip, info.getFuzzyContact()));
		} else {
			setTip(getString(R.string.device_pwd_email_tip, info.getFuzzyContact()));
		}
	}

	@Override
	public void onGetDeviceOpSmsCodeFail(int errorCode, String flowNo) {
		showToast(R.string.get_encrypt_key_fail, errorCode);
	}

	@Override
	public void onGetDeviceEncryptKeySuccess(String encryptKey) {
		// Only when there is no screen index is the key set on the device object and saved through
		// DevPwdUtil under the current user name. In every case the key and screen index go back
		// with RESULT_OK and the screen closes.
		if (mScreenIndex == -1) {
			mDeviceInfoEx.setEncryptKey(encryptKey, true);
			DevPwdUtil.savePassword(this, mDeviceInfoEx.getDeviceSerial(), encryptKey, AppSettings.getInstance().realUserName, 
					mDeviceInfoEx.getSupportInt("support_modify_pwd"));
		}
		Intent resultIntent = new Intent();// 设置需要返回的数据
		resultIntent.putExtra("encryptKey", encryptKey);
		resultIntent.putExtra(GET_SCREEN_INDEX, mScreenIndex);
		this.setResult(Activity.RESULT_OK, resultIntent);
		finish();

	}

	@Override
	public void onGetDeviceEncryptKeyFail(int errorCode, String flowNo) {
		showToast(R.string.get_encrypt_key_fail, errorCode);
	}
}
