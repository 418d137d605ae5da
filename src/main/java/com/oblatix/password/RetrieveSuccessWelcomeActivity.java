/*
 * Shown after a password is retrieved or reset, this activity signs the user in again using the
 * name and password passed in its intent. If no OAuth extra is present it runs LoginTask directly;
 * otherwise BindTask first links the third-party account and, on success, starts LoginTask. A
 * successful login may start the push service, then opens the policy web view, and the listener
 * callback moves on to the main tabs. Failures map error codes to toasts and to the login,
 * verification or account-bind screen, and each of those redirects finishes this activity.
 */
package com.oblatix.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.login.AccountBindActivity;
import com.oblatix.login.VerifyCodeActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.oblatix.open.common.OpenService;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import unnamed.CameraListController;
import unnamed.LoginController;
import unnamed.AppSettings;

/**
 * Desc:找回/重置密码成功之后，显示的页面
 */
public class RetrieveSuccessWelcomeActivity extends RootActivity {
	/**
	 * Tag used when logging error codes that reach a default branch.
	 */
	private static String TAG = RetrieveSuccessWelcomeActivity.class.getSimpleName();
	
	// 等待进度框
   	private ProgressBar mWaitingBar = null;
   	// 本地信息存储类
   	private AppSettings mLocalInfo = null;
   	// 登录用户名
   	private String mUserName = null;
   	// 登录密码
   	private String mPassword = null;
    
   	private String mEmail = null;
   	/**
   	 * Only null or emptiness is checked: null shows the description layout, and null or empty lets
   	 * the main screen receive isToAddDevice.
   	 */
   	private String mWithRetrievePwd = null;
   	
   	/**
   	 * Read with a fallback of 2 when the intent carries no login type.
   	 */
   	private int mloginType;
    /**
     * An empty or null value selects plain login, and a non-empty one selects bind-then-login;
     * failure toasts also resolve it to an OAuthType.
     */
    private String mOAuth;
    
    private ViewGroup mTextDescriptionLayout = null;

	/* (non-Javadoc)
	 * @see com.videogo.main.RootActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before findViews, and findViews before initData, because
		// initData sets visibility on mTextDescriptionLayout, which would still be null otherwise.
		super.onCreate(savedInstanceState);
		Utils.setupWindow(getWindow());
		setContentView(R.layout.retrieve_success_welcome_page);
		findViews();
		initData();
		// mOAuth is only set in initData, so this choice has to come after it.
		if (TextUtils.isEmpty(mOAuth)) {

			// The OAuth argument is null here, so LoginTask stores a null OAuth value in settings.
			doLogin(mUserName, mPassword, null);
			
		} else {
			
			doBind(mUserName, mPassword);
			
		}
	}
	
	private void findViews() {
		mWaitingBar = (ProgressBar) findViewById(R.id.loading_progress);
		mTextDescriptionLayout = (ViewGroup) findViewById(R.id.text_description_layout);
	}
	
	private void initData() {
		// 获取到屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕宽度
        int screenWidth = dm.widthPixels;
        //屏幕高度
        int screenHeight = dm.heightPixels;
		mLocalInfo = AppSettings.getInstance();
        if(null != mLocalInfo) {
        	mLocalInfo.setScreenSize(screenWidth, screenHeight);
        	// Status bar height is estimated as 25 dp rounded up: density 1.5 gives ceil(37.5) =
        	// 38 px, and density 3.0 gives 75 px.
        	mLocalInfo.defaultStatusBarHeight = (int) Math.ceil(25 * dm.density);
        }
		
		Intent intent = getIntent();
		
		mUserName = intent.getStringExtra(ConstantLogin.KEY_USERNAME);
        mPassword = getIntent().getStringExtra(ConstantLogin.KEY_PASSWORD);
        mEmail = getIntent().getStringExtra(ConstantLogin.KEY_EMAIL);
        mloginType = getIntent().getIntExtra(ConstantLogin.KEY_LOGINTYPE, 2);
        mOAuth = getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH");
        mWithRetrievePwd = getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_WITH_RETRIEPWD");
        // An empty string counts as present here, so it hides the layout just as a real value
        // does.
        if(mWithRetrievePwd == null){
        	mTextDescriptionLayout.setVisibility(View.VISIBLE);
        }else{
        	mTextDescriptionLayout.setVisibility(View.GONE);
        }
	}
	
	private void doLogin(String userName, String password, String oAuth) {
		// A new task is created on each call because an async task instance runs only once.
		new LoginTask(userName, password, oAuth).execute();
	}
	
	class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen {
		private String username;
		private String password;
		/**
		 * Stays 100000 when login returns a null session without throwing, which sends failure
		 * handling to the default branch.
		 */
		private int errorCode = 100000;
		private String oAuth;
		
		public LoginTask(String username, String password, String oAuth) {
			super();
			this.username = username;
			this.password = password;
			this.oAuth = oAuth;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitBar();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			mLocalInfo.setOauth(oAuth);
			String sessionId = null;
			try {
				sessionId = LoginController.getInstance().login(username, password, null);
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				return false;
			}
			
			// A non-null session is the only success signal; the session is stored before
			// credentials are saved and the camera list is fetched.
			if (sessionId != null) {
				Utils.onLoginSuccess();
				ShortcutUtils.updateUserMicroportalShortcut();
				mLocalInfo.updateUserInfo(sessionId, null, null);	
				// Saves the activity's stored name and password, which are also the values both
				// callers pass in.
				mLocalInfo.saveCredentials(mUserName, mPassword);
				
				try {
					// A camera list failure is only printed and does not turn a successful login
					// into a failure.
					CameraListController.getInstance().getAllCameraList();
				} catch (VideoGoNetSDKException e) {
					e.printStackTrace();
				}
				
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			hideWaitBar();
			
			if (result) {
				// 是否打开消息推送服务  true 是 | false 否
				boolean isOpenPushServer = mLocalInfo.messagePush;
				if(isOpenPushServer) {
					AndroidpnUtils.startPushService(RetrieveSuccessWelcomeActivity.this);
				}
				
			 	// 弹隐私策略提示框
		        WebUtils.openPolicyWebView(RetrieveSuccessWelcomeActivity.this, LoginTask.this);
			} else {
				handleAutoLoginFail(errorCode);
			}
		}

		@Override
		public void onLoginSuccess() {
			handleAutoLoginSuccess();
		}
		
		/**
		 * 自动登录成功处理
		 * 
		 */
		private void handleAutoLoginSuccess() {
			getIntent().getData();
			
			// MainTabActivity is opened and this activity finished only when handleLG returns
			// false.
			if (!ActivityUtils.handleLG(RetrieveSuccessWelcomeActivity.this)) {
	            Intent intent = new Intent(RetrieveSuccessWelcomeActivity.this, MainTabActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            
	            // The add-device flag is set only for a plain password login where the
	            // retrieve-password extra is null or empty.
	            if (TextUtils.isEmpty(mOAuth) && TextUtils.isEmpty(mWithRetrievePwd)) {
	            	intent.putExtra("isToAddDevice", true);
	            }
	            
                startActivity(intent);
                finish();
			}
			
		}
		
		/**
		 * 自动登录失败处理
		 * @param errorCode 错误码
		 */
		private void handleAutoLoginFail(int errorCode) {
			// Most codes end on the login screen, 101015 goes to verification with the
			// credentials, the 1091xx codes go to account binding, and 106002 is passed to
			// handleHardwareError without finishing here.
			switch (errorCode) {
			case 99999:
				showToast(R.string.auto_login_fail_server_exception);
				toLoginActivity();
				break;
			case 101016:
			case 101068:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.account_frozen);
				toLoginActivity();
				break;
			case 101017:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.account_logout_need_register);
				toLoginActivity();
				break;
			case 99991:
				showToast(R.string.auto_login_fail_network_exception);
				toLoginActivity();
				break;
			case 101015:
				toVerifyActivity();
				break;
				
			case 109103:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_password_error);
				toAccountBindActivity();
				break;
				
			case 109104:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_unsupport);
				toAccountBindActivity();
				break;
			case 109105:
			{
				OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(mOAuth);
				// The toast needs a known OAuth type; with an unknown or empty mOAuth the redirect
				// happens without a message.
				if(type != null) {
					Utils.showToast(RetrieveSuccessWelcomeActivity.this, getString(R.string.third_already_binded, getString(type.getTextResId())));
				}
				toAccountBindActivity();
			}break;

			case 106002:
				ActivityUtils.handleHardwareError(RetrieveSuccessWelcomeActivity.this, null);
				break;
			default:
				// Also reached with 100000 when login returned no session and no exception.
				showToast(R.string.auto_login_fail, errorCode);
				toLoginActivity();
				LogUtil.errorLog(TAG, "handleLoginFail->unknown error, errCode:" + errorCode);
				break;
			}
		}
	}
	
	private void doBind(String userName, String password) {
		new BindTask(userName, password).execute();
	}
	
	class BindTask extends HikAsyncTask<Void, Void, Boolean> {
		private String username;
		private String password;
		/**
		 * Keeps 100000 when bindOAuth returns false without throwing, which leads to the default
		 * bind-failure branch.
		 */
		int errorCode = 100000;
		
		public BindTask(String username, String password) {
			super();
			this.username = username;
			this.password = password;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitBar();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Stored OAuth details are looked up by the OAuth extra read again from the
				// intent, then passed to bindOAuth.
				OpenAccessInfo info = OpenAccessInfoKeeper.read(RetrieveSuccessWelcomeActivity.this, getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
				LoginController loginController = LoginController.getInstance();
				boolean isBind = loginController.bindOAuth(username, password, info.getAuthType(), 
						info.getUserId(), info.getAccessToken());
				return isBind;

			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				return false;
			}			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			hideWaitBar();
			
			if (result) {
				handleBindSuccess();
			} else {
				handleBindFail(errorCode);
			}
		}
		
		/**
		 * 绑定成功处理
		 * 
		 */
		private void handleBindSuccess() {
			// After binding, login runs with a null OAuth argument, so any later failure goes
			// through LoginTask's error handling.
			doLogin(mUserName, mPassword, null);
		}
		
		/**
		 * 绑定失败处理
		 * @param errorCode 错误码
		 */
		private void handleBindFail(int errorCode) {
			// Unlike login failures, network (99991) and unknown errors here return to account
			// binding instead of the login screen.
			switch (errorCode) {
			case 101015:
				toVerifyActivity();
				break;
			case 109103:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_password_error);
				toAccountBindActivity();
				break;
				
			case 109104:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.third_unsupport);
				toAccountBindActivity();
				break;
			
			case 109105:
			{
				OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(mOAuth);
				if(type != null) {
					Utils.showToast(RetrieveSuccessWelcomeActivity.this, getString(R.string.third_already_binded, getString(type.getTextResId())));
				}
				toAccountBindActivity();
			}break;
			case 99991:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.binding_fause_network);
				toAccountBindActivity();
				break;
			case 106002:
				ActivityUtils.handleHardwareError(RetrieveSuccessWelcomeActivity.this, null);
				break;
			default:
				Utils.showToast(RetrieveSuccessWelcomeActivity.this, R.string.binding_fause_exception, errorCode);
				toAccountBindActivity();
				LogUtil.errorLog(TAG, "default, errCode:" + errorCode);
				break;
			}
		}		
	}
	
	private void toLoginActivity() {
		ActivityUtils.goToLogin(RetrieveSuccessWelcomeActivity.this);
        // Finishing keeps the back button from returning to this transitional screen.
        finish();
	}
	
	private void toAccountBindActivity() {
		Intent intent = new Intent(this, AccountBindActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The OAuth extra is forwarded so the bind screen can work with the same third-party
		// login.
		intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
		startActivity(intent);
		finish();
	}
	
	private void toVerifyActivity() {
		Bundle bundle = new Bundle();
		
		// VerifyCodeActivity receives the credentials under the keys userName and password, along
		// with the OAuth extra.
		bundle.putString("userName", mUserName);
		bundle.putString("password", mPassword);
		bundle.putString("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
		Intent intent = new Intent(this, VerifyCodeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	private void showWaitBar() {
		if (mWaitingBar != null) {
			mWaitingBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideWaitBar() {
		if (mWaitingBar != null) {
			// INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does not
			// shift.
			mWaitingBar.setVisibility(View.INVISIBLE);
		}
	}

}
