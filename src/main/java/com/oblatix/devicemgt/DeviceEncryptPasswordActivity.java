/*
 * Lets the user set a device's encryption password, for the device whose serial arrives in the
 * "deviceID" intent extra. Tapping save hides the keyboard and runs local checks, then a network
 * check. It then calls DeviceOperationCtrl on a ThreadManager pool thread and updates the cached
 * DeviceInfoEx and the locally stored password. Results travel back as Messages to MessageHandler,
 * which runs the success or failure handlers on the main thread. Losing focus on the password
 * field runs a separate LocalValidate check whose failures reach the user the same way.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;

/**
 * 设备加密密码设置
 */
public class DeviceEncryptPasswordActivity extends
		RootActivity implements View.OnClickListener, View.OnFocusChangeListener
{

	/** 日志 TAG */
	protected static final String TAG = "DeviceEncryptPasswordSetting";
	/** 保存密码成功 */
	public static final int MSG_SAVE_PSW_SUCCESS = 0;
	/** 保存密码失败 */
	public static final int MSG_SAVE_PSW_FAIL = 1;

	/** 消息-本地验证密码失败 */
	private static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 3;

	/** 最大密码长度 */
	private static final int PWD_MAX_LENGTH = 16;

	/** 最小密码长度 */
	private static final int PWD_MIN_LENGTH = 0;

	/** 设备信息 */
	private DeviceInfoEx mDeviceInfoEx = null;
	/** 取消按钮 */
	private Button mCancelBtn = null;

	/** 新密码输入框 */
	private EditText mPasswordEt = null;
	
	/** 等待对话框 */
	private WaitDialog mWaitDlg = null;
	
	/** 密码设置按钮 */
	private Button mPasswordSettingBtn = null;

	/** 之前设置的锁密码  */
	protected String mPreviousPsw = null;
	
	
	/** 本地验证对象 */
	private LocalValidate mLocalValidate = null;

	/** 视频应用模块接口实例 */
	private VideoGoApi mVideoGoNetSDK = null;
	/** 消息Handler */
	private MessageHandler mMsgHandler = null;

	private Toast mToast = null;
	/** 设备的serial */
	private String mDeviceSerial = null;

	/**
	 * App settings instance; its realUserName is passed to DevPwdUtil when the new password is
	 * stored locally.
	 */
	private AppSettings mLocalInfo = null;

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_encrypt_password_page);
		
		Intent intent = getIntent();
		if (null != intent)
		{
			mDeviceSerial = intent.getStringExtra("deviceID");
			// A missing intent or an unknown serial leaves mDeviceInfoEx null, which sends the
			// next step down the finish branch.
			mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
		}
		
		if (null == mDeviceInfoEx)
		{
			// Without a device the page closes and init, findViews and setListener are skipped, so
			// the handler, views and dialog stay null.
			finish();
		}
		else
		{
			init();
			findViews();
			setListener();
		}
	}
	
	/**
	 * 初始化变量
	 */
	private void init()
	{
		// Built here on the main thread, so messages sent from the worker thread are handled on
		// the UI thread, where the dialog and toasts can be touched.
		mMsgHandler = new MessageHandler();
		mLocalValidate = new LocalValidate();
		mVideoGoNetSDK = VideoGoApi.getInstance();
		mLocalInfo = AppSettings.getInstance();
	}
	


	/**
	 * 获取View对象
	 */
	private void findViews()
	{
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		mPasswordEt.setOnFocusChangeListener(this);
		mWaitDlg = new WaitDialog(this);
		// Not cancelable, so the dialog stays up for the whole background save; only
		// handleSavePswSuccess or handleSavePswFail dismisses it.
		mWaitDlg.setCancelable(false);
		mPasswordSettingBtn = (Button) findViewById(R.id.password_save_btn);

	}

	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		mCancelBtn.setOnClickListener(this);
		mPasswordSettingBtn.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.password_save_btn:
			savePassword();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 输入框不合法时重新获取焦点
	 */
	private void newPwdReqFocus()
	{
		// 密码获取焦点
		mPasswordEt.requestFocus();
		// 请光标移动到文件最后
		mPasswordEt.setSelection(mPasswordEt.getText().length());
	}

	/**
	 * 保存密码的方法
	 */
	private void savePassword()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPasswordEt.getWindowToken(), 0); // 强制隐藏键盘
		final String password = mPasswordEt.getText().toString();
		// Invalid input never reaches the network; for example "ab cd" fails the space rule, shows
		// a toast and puts the cursor back at the end of the field.
		if (!checkPwd(password))
		{
			newPwdReqFocus();
		}
		else if (!ConnectionDetector.isNetworkAvailable(DeviceEncryptPasswordActivity.this))
		{
			// 保存锁密码：网络异常
			showToast(R.string.realplay_set_fail_network);
		}
		else
		{
			
			mWaitDlg.show();
			// The network call blocks, so it runs on a pool thread; results come back only through
			// sendMessage.
			ThreadManager.getTaskPool().execute(new Runnable()
			{
				
				@Override
				public void run()
				{
					try
					{
						// If this throws VideoGoNetSDKException, none of the local updates below
						// happen and the failure message carries the error code.
						DeviceOperationCtrl.getInstance().updateDeviceEncrypt(mDeviceSerial, 1, password, null);
						mDeviceInfoEx.setPassword(password, false);
						mDeviceInfoEx.saveEncryptPassword(password);
						
						DevPwdUtil.savePassword(DeviceEncryptPasswordActivity.this, mDeviceSerial, password, mLocalInfo.realUserName, mDeviceInfoEx.getSupportValue("support_modify_pwd"));
						// The digest kept on the device object is MD5 applied twice to the plain
						// password.
						String md5PwdStr =
								MD5Util.md5(MD5Util.md5(password));
						mDeviceInfoEx.setPasswordMd5(md5PwdStr);
						mDeviceInfoEx.setEncryptStatus(1);
						try
						{
							// Success is reported only after a five-second pause, with the wait
							// dialog still showing; an interrupt is just printed and success is
							// still sent.
							Thread.sleep(5000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						sendMessage(MSG_SAVE_PSW_SUCCESS,0);
					}
					catch (VideoGoNetSDKException e)
					{
						LogUtil.errorLog(TAG, "save password fail, errCode:" + e.getErrorCode());
						sendMessage( MSG_SAVE_PSW_FAIL, e.getErrorCode());
					}
				}
			});
			
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Only the loss of focus on the password field triggers validation; gaining focus does
		// nothing.
		if (v == mPasswordEt && !hasFocus)
		{
			// 密码框失去焦点时做校验，有效时存储
			validatePassword();
		}
	}

	/**
	 * 检测输入是否有效
	 * 
	 * @param pwd 密码
	 * 
	 * @return 成功或失败
	 */
	private boolean checkPwd(String pwd)
	{
		// Checks run in order and stop at the first failure, each showing its own toast: empty
		// entry, then length against PWD_MIN_LENGTH, then any space; only input that passes all
		// three returns true.
		boolean ret = false;
		if ("".equals(pwd))
		{
			// 安全防护：请输入密码
			showToast(R.string.company_addr_is_empty);
		}
		else if (pwd.length() < PWD_MIN_LENGTH)
		{
			showToast(R.string.password_too_short);
		}
		
		else if (pwd.contains(" "))
		{
			// 密码不能包含空格, 安全防护：请输入密码
			showToast(R.string.pwd_is_empty);
		}
		else
		{
			ret = true;
		}

		return ret;
	}

	/**
	 * 检验密码
	 */
	private void validatePassword()
	{
		try
		{
			// Failures arrive as ExtraException; its error code is passed on as arg1 and mapped to
			// a message in handleLocalValidatePswFail.
			LocalValidate.validateNewPassword(mPasswordEt.getText().toString());
		}
		catch (ExtraException e)
		{
			LogUtil.errorLog(TAG, "validateUser-> local validate password fail, error code:" + e.getErrorCode());
			sendMessage( MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
		}
	}

	/**
	 * 发送消息到Handler
	 * 
	 * @param what
	 */
	private void sendMessage( int what, int arg1)
	{
		// Does nothing when the handler is null, which is the case when init never ran.
		if (null != mMsgHandler)
		{
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			mMsgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 本地验证密码 失败
	 * 
	 * @param errorCode
	 *            错误码
	 */
	private void handleLocalValidatePswFail(int errorCode)
	{

		// Each known local validation code gets its own message; any other code shows the network
		// failure text together with the code and is logged.
		switch (errorCode)
		{
		case 410012:
			// 安全防护：请输入密码
			showToast(R.string.password_is_null);
			break;
		case 410013:
			// 安全防护：密码过短
			showToast(R.string.password_too_short);
			break;
		case 410014:
			// 安全防护：密码过长
			showToast(R.string.password_too_long);
			break;
		case 410015:
			// 安全防护：密码过于简单
			showToast(R.string.password_same_character);
			break;
		case 410017:
			// 安全防护：请输入确认密码
			showToast(R.string.confirm_password_is_null);
			break;
		case 410018:

			// 本地密码与确认密码不相等时
			showToast(R.string.password_no_equals);
			break;
		default:
			// 网络异常，请检查网络设置
			showToast(R.string.realplay_set_fail_network, errorCode);
			LogUtil.errorLog(TAG, "unknown error, errCode:" + errorCode);
			break;
		}
	}
	
	/**
	 * 保存设备锁密码 失败
	 * 
	 * @param errorCode
	 *            错误码
	 */
	private void handleSavePswFail(int errorCode)
	{
		// The dialog is dismissed first for every code; some codes go to ActivityUtils' session or
		// hardware handlers, and unknown codes show a generic failure with the code.
		mWaitDlg.dismiss();
		switch (errorCode)
		{
		// CHECKSTYLE IGNORE 20 LINES
		case 99991:
			showToast(R.string.realplay_set_fail_network);
			break;
		case 99997:
			ActivityUtils.handleSessionException(this);
			break;
		case 106002:
			ActivityUtils.handleHardwareError(this, null);
			break;
		case 105002: // 保存错误密码
			showToast(R.string.save_encrypt_password_fail);
			break;
		default:
			showToast(R.string.operational_fail, errorCode);
			LogUtil.errorLog(TAG, "unknown error, errCode:" + errorCode);
			break;
		}
	}

	/**
	 *  保存锁密码：保存锁密码成功
	 */
	private void handleSavePswSuccess()
	{
		// The device object was already updated on the worker thread, so this only dismisses the
		// dialog, shows the toast and closes the page.
		mWaitDlg.dismiss();
		// 保存锁密码：保存锁密码成功
		showToast(R.string.save_encrypt_password_success);
		finish();
	}
	
	/**
	 * 消息Handler
	 */

	class MessageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// For both failure cases arg1 holds the error code; success ignores it, and unknown
			// what values are dropped.
			switch (msg.what)
			{

			case MSG_SAVE_PSW_SUCCESS:
				handleSavePswSuccess();
				break;
			case MSG_SAVE_PSW_FAIL:
				handleSavePswFail(msg.arg1);
				break;
			case MSG_LOCAL_VALIDATE_PASSWORD_FAIL:
				handleLocalValidatePswFail(msg.arg1);
				break;
			}
		}
	}
}
