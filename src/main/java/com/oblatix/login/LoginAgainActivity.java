/*
 * Shows a re-login screen that signs the user back in with saved or typed credentials and runs the
 * request on a background task. On each resume, if no OAuth token is stored, the fields are filled
 * from the saved region-prefixed user name and saved password, and login starts at once when a
 * password is present. login() checks the input and the network, hides the form, clears the OAuth
 * value and runs LoginTask, which calls LoginController off the UI thread and stores the token and
 * credentials on success. After success a policy web view is opened with the task as its listener,
 * and its onLoginSuccess callback uploads a report and finishes. On failure the form is shown
 * again and the error code is mapped to a toast, hardware-error handling or the verification-code
 * screen.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.ReportManager;

public class LoginAgainActivity extends RootActivity implements View.OnClickListener {
	private static final String TAG = "LoginAgainActivity";

	private RelativeLayout mLoginAgainRl = null;
	/**
	 * Declared as a TextView, so only setText and getText are used on it.
	 */
	private TextView mUserNameEt = null;
	private EditText mPasswordEt = null;
	/**
	 * Shared with LoginTask and sent on to VerifyCodeActivity and the hardware-error bundle;
	 * login() overwrites both from the fields before each attempt.
	 */
	private String mUserName = null;
	private String mPassword = null;
	private RelativeLayout mLoginRyt = null;
	private AppSettings mLocalInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setupWindow(getWindow());
		setContentView(R.layout.login_again_page);
		// Shown on every creation, before any view is bound.
		showToast(R.string.permission_out_of_date);
		init();
		findViews();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so an automatic login can start again whenever the screen returns
		// to the foreground.
		setUIData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() {
		mLocalInfo = AppSettings.getInstance();
	}

	private void findViews() {
		mLoginAgainRl = (RelativeLayout) findViewById(R.id.login_again_rl);
		mUserNameEt = (TextView) findViewById(R.id.username_et);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		// Caps typed passwords at 16 characters.
		mPasswordEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		mLoginRyt = (RelativeLayout) findViewById(R.id.login_rty);
	}

	private void setListener() {
		mLoginRyt.setOnClickListener(this);
	}

	private void setUIData() {
		if (mLocalInfo != null) {
			// Fields are only prefilled when no OAuth token is stored; otherwise mUserName and
			// mPassword stay null, the fields are set empty, and no automatic login happens.
			if (TextUtils.isEmpty(mLocalInfo.oauthToken)) {
				// Region and name are joined with no separator, for example "A" and "b" give "Ab".
				mUserName = mLocalInfo.regionInfo + mLocalInfo.userName;
				mPassword = mLocalInfo.getSavedPassword();
			}
		}
		mUserNameEt.setText(mUserName);
		mPasswordEt.setText(mPassword);
		// Automatic login only starts when a saved password was found.
		if (!TextUtils.isEmpty(mPassword)) {
			login();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_rty:
			login();
			break;
		default:
			break;
		}

	}

	private void login() {
		// Values are read back from the widgets, so any edits the user made override the prefilled
		// ones.
		mUserName = mUserNameEt.getText().toString();
		if (mUserName.equals("")) {
			showToast(R.string.login_user_name_is_null);
			return;
		} else {
			mPassword = mPasswordEt.getText().toString();
			if (mPassword.equals("")) {
				showToast(R.string.login_password_is_null);
				return;
			} else {
				if (!ConnectionDetector.isNetworkAvailable(LoginAgainActivity.this)) {
					showToast(R.string.login_fail_network_exception);
					return;
				}
			}
		}
		// Form is hidden while the request runs; handleLoginFail makes it visible again, and on
		// success the activity finishes instead.
		mLoginAgainRl.setVisibility(View.INVISIBLE);
		// Clears the stored OAuth value so the following request is a plain password login.
		mLocalInfo.setOauth("");
		new LoginTask().execute();
	}

	private void toVerifyCodeActivity() {
		Bundle mBundle = new Bundle();
		mBundle.putString("userName", mUserName);
		mBundle.putString("password", mPassword);
		// The login_again flag makes VerifyCodeActivity take its re-login branch; finish() removes
		// this screen from the back stack.
		mBundle.putBoolean("login_again", true);
		Intent intent = new Intent(LoginAgainActivity.this, VerifyCodeActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
		finish();
	}

	private void handleHardwareError() {
		Bundle bundle = new Bundle();
		bundle.putString("account", mUserName);
		bundle.putString("password", mPassword);
		ActivityUtils.handleHardwareError(this, bundle);
	}

	class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen {
		/**
		 * Kept when login returns null without throwing, which sends the failure to the default
		 * branch of handleLoginFail.
		 */
		int errorCode = 100000;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoginAgainActivity.this.showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			String accessToken = null;
			try {
				// A null verification code makes this a password-only login attempt.
				accessToken = LoginController.getInstance().login(mUserName, mPassword, null);
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
			}
			if (accessToken != null) {
				// success
				result = true;
				// Runs only when a token came back: refreshes the shortcut, stores the token, then
				// saves the credentials used.
				ShortcutUtils.updateUserMicroportalShortcut();
				mLocalInfo.updateUserInfo(accessToken, null, null);
				mLocalInfo.saveCredentials(mUserName, mPassword);
			} else {
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (mLocalInfo.messagePush) {
					AndroidpnUtils.startPushService(LoginAgainActivity.this);
				}
				// The wait dialog stays up here and is dismissed in handleLoginSuccess once the
				// policy web view reports success.
				WebUtils.openPolicyWebView(LoginAgainActivity.this, this);
			} else {
				LoginAgainActivity.this.dismissWaitDialog();
				handleLoginFail(errorCode);
			}
		}

		private void handleLoginSuccess() {
			uploadReport();
			// When handleLG returns true, control returns early, leaving the dialog open and the
			// activity running.
			if(ActivityUtils.handleLG(LoginAgainActivity.this))
				return;
			LoginAgainActivity.this.dismissWaitDialog();
			finish();
		}
		
		@Override
		public void onLoginSuccess() {
			handleLoginSuccess();
		}

		private void handleLoginFail(int errCode) {
			mLoginAgainRl.setVisibility(View.VISIBLE);
			switch (errCode) {
			// 106002 hands the current credentials to ActivityUtils.handleHardwareError.
			case 106002:
				LoginAgainActivity.this.handleHardwareError();
				break;
			case 101017:
				LoginAgainActivity.this.showToast(R.string.account_logout_need_register);
				break;
			case 101013:
				LoginAgainActivity.this.showToast(R.string.login_user_name_error);
				break;
			case 101014:
				LoginAgainActivity.this.showToast(R.string.common_passwd_error);
				break;
			case 101016:
			case 101068:
				LoginAgainActivity.this.showToast(R.string.account_frozen);
				break;
			case 101015:
				// 101015 opens the verification-code screen with the same credentials and finishes
				// this one.
				LoginAgainActivity.this.toVerifyCodeActivity();
				break;
			case 99991:
				LoginAgainActivity.this.showToast(R.string.login_fail_network_exception);
				break;
			case 99999:
				LoginAgainActivity.this.showToast(R.string.login_fail_server_exception);
				break;
			default:
				// Unlisted codes show the password-error string together with the code and are
				// logged.
				LoginAgainActivity.this.showToast(R.string.common_passwd_error, errCode);
				LogUtil.debugLog(TAG, "handleLoginFail->unknown error, errCode:" + errCode);
				break;
			}
		}
		
		private void uploadReport() {
			// Runs on its own thread so the upload does not block the UI; any exception is only
			// logged.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						ReportManager.getInstance().upload();
					}
					catch (Exception e) {
						LogUtil.errorLog(TAG, "上报异常", e);
					}
					
				}
			}).start();
		}

	}

}
