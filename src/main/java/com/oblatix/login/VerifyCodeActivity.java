/*
 * Collects an image verification code and uses it to finish either a password login or an OAuth
 * account bind. getData takes the user name, password, login_again flag and OAuth key from the
 * intent, falling back to saved settings when either credential is empty, and onCreate then starts
 * RefreshVerifyCodeTask to fetch the image for that user. Confirming runs LoginTask when no OAuth
 * key was passed; otherwise it runs BindTask, which reads the stored OAuth info, binds it to the
 * account and chains into LoginTask on success. LoginTask logs in with the code, clears the
 * previous user's data on a re-login under another name, saves the credentials and token, and then
 * opens the policy web view whose callback moves on. Error codes from either task map to messages,
 * a fresh image, or a return to the login or bind screen.
 */
package com.oblatix.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.main.MainTabActivity;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.IOException;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.LoginController;

public class VerifyCodeActivity extends RootActivity implements View.OnClickListener {
	private static final String TAG = "VerifyCodeActivity";

	private ProgressBar mVeriyCodeImgBar = null;
	private ImageView mVerifyCodeImgIv = null;
	private Button mCancelBtn = null;
	private Button mCertainBtn = null;
	private TextView mResetTextView = null;
	private EditText mVerifyCodeEt = null;
	private Bundle mBundle = null;
	private String mUserName = null;
	private String mPassword = null;
	/**
	 * Set from the login_again extra with a default of false; it selects the re-login branches in
	 * LoginTask.
	 */
	private Boolean mIsLoginAgain = false;
	private String mVerifyCode = "";
	private AppSettings mLocalInfo = null;
	private View deleteImage = null;
	/**
	 * Key for stored OAuth info; when empty or null, login() runs LoginTask instead of BindTask.
	 */
	private String mOuth = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setupWindow(getWindow());
		ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);
		setContentView(R.layout.pic_verifycode_page);
		getData();
		findViews();
		initUI();
		initEditTextClickListener();
	}

	private void initEditTextClickListener() {
		mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the delete icon visible only while the field holds text.
				if (TextUtils.isEmpty(s)) {
					deleteImage.setVisibility(View.GONE);
				} else {
					deleteImage.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void getData() {
		mLocalInfo = AppSettings.getInstance();
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mUserName = mBundle.getString("userName");
			mPassword = mBundle.getString("password");
			mIsLoginAgain = mBundle.getBoolean("login_again", false);
			// With no extras, mOuth keeps its initial "" and the plain login path is used.
			mOuth = mBundle.getString("com.annkenova.EXTRA_LOGIN_OAUTH");
		} else {
			LogUtil.debugLog(TAG, "getData->mBundle is null");
		}

		// If either value is missing, both are replaced; the saved userName is used as is, without
		// the region prefix LoginAgainActivity adds.
		if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mUserName)) {
			mUserName = mLocalInfo.userName;
			mPassword = mLocalInfo.getSavedPassword();
		}
	}

	private void findViews() {
		mVeriyCodeImgBar = (ProgressBar) findViewById(R.id.verify_code_bar);
		mVerifyCodeImgIv = (ImageView) findViewById(R.id.verify_image_iv);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mCancelBtn.setOnClickListener(this);
		mCertainBtn = (Button) findViewById(R.id.certain_btn);
		mCertainBtn.setOnClickListener(this);
		mResetTextView = (TextView) findViewById(R.id.reset_tv);
		mResetTextView.setOnClickListener(this);
		mVerifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
		deleteImage = findViewById(R.id.delete_image);
		deleteImage.setOnClickListener(this);
	}

	private void initUI() {
		loadingImage();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_btn:
			toLoginActivity();
			break;
		case R.id.certain_btn:
			login();
			break;
		case R.id.delete_image:
			// Clearing the text also fires the watcher, which hides the icon as well.
			mVerifyCodeEt.setText("");
			deleteImage.setVisibility(View.GONE);
			break;
		case R.id.reset_tv:
			loadingImage();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载图片
	 */
	public void loadingImage() {
		// Shows the spinner and hides the old image before any check, so with no network the
		// spinner stays until reset is tapped with a connection.
		mVeriyCodeImgBar.setVisibility(View.VISIBLE);
		mVerifyCodeImgIv.setVisibility(View.GONE);
		// 判断网络
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.load_image_fail_network_exception);
		} else {
			new RefreshVerifyCodeTask().execute();
		}
	}

	private void handleHardwareError() {
		Bundle bundle = new Bundle();
		bundle.putString("account", mUserName);
		bundle.putString("password", mPassword);
		ActivityUtils.handleHardwareError(this, bundle);
	}

	private void toLoginActivity() {
		// Only finishes, returning to whichever activity lies beneath.
		finish();
	}

	// change to bind account
	private void toAccountBindActivity() {
		Intent intent = new Intent(this, AccountBindActivity.class);
		// CLEAR_TOP brings the bind screen forward, and deleteAllActivity then removes the others.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Passes on the OAuth key taken straight from this activity's intent, the same source
		// getData used for mOuth.
		intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
		startActivity(intent);
		ActivityUtils.deleteAllActivity(this);
	}

	private void login() {
		// Trimmed, so a code made only of spaces counts as empty.
		mVerifyCode = mVerifyCodeEt.getText().toString().trim();
		if (mVerifyCode.equals("")) {
			showToast(R.string.login_verify_code_is_null);
			return;
		} else {
			if (!ConnectionDetector.isNetworkAvailable(VerifyCodeActivity.this)) {
				showToast(R.string.login_fail_network_exception);
				return;
			}
		}
		if (TextUtils.isEmpty(mOuth)) {
			new LoginTask().execute();
		} else {
			new BindTask().execute();
		}
	}

	class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen {
		int errorCode = 100000;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			VerifyCodeActivity.this.showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			String accessToken = null;
			// Clears the stored OAuth value on the worker thread before each login, including the
			// one that follows a successful bind.
			mLocalInfo.setOauth("");
			try {
				accessToken = LoginController.getInstance().login(mUserName, mPassword, mVerifyCode);
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
			}
			if (accessToken != null) {
				// success
				result = true;
				Utils.onLoginSuccess();
				// Only a re-login under a name other than preUserName stops push and clears push
				// and user data; for example, preUserName "a" with mUserName "b" clears, while "a"
				// keeps everything.
				if (mIsLoginAgain && !mUserName.equals(mLocalInfo.preUserName)) {
					AndroidpnUtils.stopPushService(VerifyCodeActivity.this);
					try {
						AndroidpnUtils.clearPushData(VerifyCodeActivity.this);
					} catch (IOException e) {
						// An IOException here is printed and does not fail the login.
						e.printStackTrace();
					}
					Utils.clearUserData(VerifyCodeActivity.this);
				}

				ShortcutUtils.updateUserMicroportalShortcut();

				// Credentials are saved before the token, the opposite order to
				// LoginAgainActivity.
				mLocalInfo.saveCredentials(mUserName, mPassword);
				mLocalInfo.updateUserInfo(accessToken, null, null);
			} else {
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Push is started on a fresh login, or on a re-login only when the user changed;
				// the same user's push service was never stopped in doInBackground.
				if (!mIsLoginAgain) {
					if (mLocalInfo.messagePush) {
						AndroidpnUtils.startPushService(VerifyCodeActivity.this);
					}
				} else {
					if (!mUserName.equals(mLocalInfo.preUserName)) {
						if (mLocalInfo.messagePush) {
							AndroidpnUtils.startPushService(VerifyCodeActivity.this);
						}
					}
				}
				WebUtils.openPolicyWebView(VerifyCodeActivity.this, this);
			} else {
				VerifyCodeActivity.this.dismissWaitDialog();
				handleLoginFail(errorCode);
			}
		}

		private void handleLoginSuccess() {
			// In both branches a true result from handleLG returns early; otherwise a re-login
			// just dismisses the dialog, a fresh login opens MainTabActivity, and both then call
			// deleteAllActivity.
			if (mIsLoginAgain) {
				if (ActivityUtils.handleLG(VerifyCodeActivity.this))
					return;
				VerifyCodeActivity.this.dismissWaitDialog();
			} else {
				if (ActivityUtils.handleLG(VerifyCodeActivity.this))
					return;
				VerifyCodeActivity.this.dismissWaitDialog();
				Intent intent = new Intent(VerifyCodeActivity.this, MainTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			ActivityUtils.deleteAllActivity(VerifyCodeActivity.this);
		}
				
		@Override
		public void onLoginSuccess() {
			handleLoginSuccess();
		}

		private void handleLoginFail(int errCode) {
			// 106002, 101017 and 101016/101068 leave this screen open, 101011 fetches a new image,
			// and every other code returns to the login screen.
			switch (errCode) {
			case 106002:
				VerifyCodeActivity.this.handleHardwareError();
				break;
			case 101017:
				Utils.showMessage(VerifyCodeActivity.this, R.string.account_logout_need_register);
				break;
			case 101016:
			case 101068:
				Utils.showMessage(VerifyCodeActivity.this, R.string.account_frozen);
				break;
			case 101013:
				VerifyCodeActivity.this.showToast(R.string.user_name_error);
				VerifyCodeActivity.this.toLoginActivity();
				break;
			case 101015:
				VerifyCodeActivity.this.showToast(R.string.user_name_password_error);
				VerifyCodeActivity.this.toLoginActivity();
				break;
			case 101014:
				VerifyCodeActivity.this.showToast(R.string.common_passwd_error);
				VerifyCodeActivity.this.toLoginActivity();
				break;
			case 101011:
				VerifyCodeActivity.this.showToast(R.string.login_verify_code_error);
				VerifyCodeActivity.this.loadingImage();
				break;
			case 99991:
				VerifyCodeActivity.this.showToast(R.string.login_fail_network_exception);
				VerifyCodeActivity.this.toLoginActivity();
				break;
			case 99999:
				VerifyCodeActivity.this.showToast(R.string.login_fail_server_exception);
				VerifyCodeActivity.this.toLoginActivity();
				break;
			default:
				VerifyCodeActivity.this.showToast(R.string.login_fail, errCode);
				VerifyCodeActivity.this.toLoginActivity();
				LogUtil.debugLog(TAG, "handleLoginFail->unknown error, errCode:" + errCode);
				break;
			}
		}

	}

	class BindTask extends HikAsyncTask<Void, Void, Boolean> {
		/**
		 * Kept when bindOAuth returns false without throwing, which leads to the default branch of
		 * handleBindFail.
		 */
		int errorCode = 100000;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			VerifyCodeActivity.this.showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				// Looks up the saved OAuth info by the key passed in the intent extra.
				OpenAccessInfo accessInfo = OpenAccessInfoKeeper.read(VerifyCodeActivity.this,
						getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
				result = LoginController.getInstance().bindOAuth(mUserName, mPassword,
						accessInfo.getAuthType(), accessInfo.getUserId(), accessInfo.getAccessToken());
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismissed before the chained LoginTask shows its own wait dialog.
			VerifyCodeActivity.this.dismissWaitDialog();
			if (result) {
				handleBindSuccess();
			} else {
				handleBindFail(errorCode);
			}
		}

		private void handleBindSuccess() {
			// Logs in with the same credentials and verification code that were just bound.
			new LoginTask().execute();
		}

		private void handleBindFail(int errCode) {
			// Unlike handleLoginFail, most codes here lead to AccountBindActivity; 101011 fetches
			// a new image, and 106002, 101017 and 101016/101068 stay on this screen.
			switch (errCode) {
			case 106002:
				VerifyCodeActivity.this.handleHardwareError();
				break;
			case 101017:
				Utils.showMessage(VerifyCodeActivity.this, R.string.account_logout_need_register);
				break;
			case 101016:
			case 101068:
				Utils.showMessage(VerifyCodeActivity.this, R.string.account_frozen);
				break;
			case 101013:
				Utils.showMessage(VerifyCodeActivity.this, R.string.login_user_name_error);
				VerifyCodeActivity.this.toAccountBindActivity();
				break;
			case 101015:
				VerifyCodeActivity.this.showToast(R.string.user_name_password_error);
				VerifyCodeActivity.this.toAccountBindActivity();
				break;
			case 101014:
				Utils.showMessage(VerifyCodeActivity.this, R.string.common_passwd_error);
				VerifyCodeActivity.this.toAccountBindActivity();
				break;
			case 101011:
				VerifyCodeActivity.this.showToast(R.string.login_verify_code_error);
				VerifyCodeActivity.this.loadingImage();
				break;
			case 99991:
				Utils.showMessage(VerifyCodeActivity.this, R.string.binding_fause_network);
				VerifyCodeActivity.this.toAccountBindActivity();
				break;
			default:
				Utils.showErrorToast(VerifyCodeActivity.this, R.string.binding_fause_exception, errCode);
				VerifyCodeActivity.this.toAccountBindActivity();
				LogUtil.debugLog(TAG, "default, errCode:" + errCode);
				break;
			}
		}
	}

	class RefreshVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
		private Drawable mVerifyCodeImg = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			LoginController.getInstance();
			// Marks the user as logged out before each image fetch.
			mLocalInfo.setLoginState(false);
			// The image is fetched for mUserName, which getData may have filled from saved
			// settings.
			mVerifyCodeImg = LoginController.getCheckCodeImage(mUserName);
			// Always true; onPostExecute decides success by whether the image is null.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (mVerifyCodeImg != null) {
				handleLoadImageSuccess();
			} else {
				handleLoadImageFail();
			}
		}

		private void handleLoadImageSuccess() {
			mVeriyCodeImgBar.setVisibility(View.GONE);
			mVerifyCodeImgIv.setImageDrawable(mVerifyCodeImg);
			mVerifyCodeImgIv.setVisibility(View.VISIBLE);
		}

		private void handleLoadImageFail() {
			mVeriyCodeImgBar.setVisibility(View.GONE);
			// The image view stays hidden after a failure; tapping reset tries again.
			VerifyCodeActivity.this.showToast(R.string.load_image_fail);
		}
	}
}
