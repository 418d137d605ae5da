/*
 * Serves as the launch screen: it reads saved credentials from AppSettings, lets handleLauncher
 * choose an Action, and, unless that action is END_LOADING, makes sure the forced permissions are
 * held before handlePermissionGranted acts on it. START_LOADING fills the splash views.
 * startLoading then either reuses an existing session, or logs in with the saved credentials on a
 * background pool. It maps the outcome to a code from 0 to 3, and on the main thread routes to the
 * login screen, the main tab or a notice web page. mAction and the permission listener carry the
 * chosen route across the asynchronous permission request.
 */
package com.oblatix.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.discovery.WebUtils;
import com.oblatix.main.CustomApplication;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.FingerprintHelper;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.SigntureUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.Calendar;
import java.util.Map;

import rx.schedulers.Schedulers;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import rx.functions.Func0;
import rx.functions.Func1;
import unnamed.LoginController;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import unnamed.UrlConfig;
import unnamed.UserManager;
import unnamed.VideoGoApi;

public class LoadingActivity extends RootActivity {
    private static final int SPLASH_DISPLAY_LENGHT = 3000;
    protected static final String TAG = "LoadingActivity";

    private RelativeLayout rootLayout = null;
    private TextView loadingVerision = null;
    private TextView loadingCopyRight;
    private String mRegion;
    private String mUserName = null;
    private String mPassword = null;
    private boolean mFirstUsed = false;
    private AppSettings mLocalInfo = null;
    private String mNotificationExt = null;
    private String mNotificationMessage = null;
    /**
     * Route chosen during onCreate. It starts as START_LOADING and handleLauncher may replace it
     * before the permission check, so handlePermissionGranted always reads the final value.
     */
    private Action mAction = Action.START_LOADING;

    /**
     * Dialog id handled by both onCreateDialog and onPrepareDialog.
     */
    private static final int DLG_SET_HARDWARE = 1110;


    /**
     * START_LOADING runs the login flow. END_LOADING means the activity has already finished and
     * nothing more runs. GOTO_MAIN and GOTO_FINGERPRINTLOGIN open those screens directly.
     */
    enum Action {
        START_LOADING,
        END_LOADING,
        GOTO_MAIN,
        GOTO_FINGERPRINTLOGIN
    }

    /**
     * Maps each permission outcome onto handlePermission. A grant continues, a denial or cancel
     * ends the app unless the forced permissions turn out to be held, a trip to settings asks
     * again, and a rationale does nothing.
     */
    private PermissionHelper.PermissionResultListener mPermissionRequestListener = new PermissionHelper.PermissionResultListener() {
        @Override
        public void permissionGranted(int requestCode) {
            handlePermission(false, false);
        }

        @Override
        public void permissionDenied(int requestCode) {
            handlePermission(true, false);
        }

        @Override
        public void permissionRationale(int requestCode) {
        }

        @Override
        public void permissionSetting(int requestCode) {
            handlePermission(false, true);
        }

        @Override
        public void permissionCancel(int requestCode) {
            handlePermission(true, false);
        }
    };

    private void handlePermissionGranted() {
        // Posted to the UI thread so the dispatch runs there whichever thread calls it.
        // START_LOADING returns early because startLoading finishes the activity itself once the
        // login result arrives. GOTO_MAIN, GOTO_FINGERPRINTLOGIN and the default case all reach
        // finish() below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mAction) {
                    case START_LOADING:
                        startLoading();
                        return;
                    case GOTO_MAIN:
                        ActivityUtils.goToMainTab(LoadingActivity.this);
                        break;
                    case GOTO_FINGERPRINTLOGIN:
                        startActivity(new Intent(LoadingActivity.this, FingerprintLoginActivity.class));
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
    }

    /**
     * finish asks to leave the app and restart asks for the permissions again; with both false
     * nothing happens. Holding the forced permissions overrides both flags: the application-wide
     * loading that needs them runs, and dispatch continues.
     */
    private void handlePermission(boolean finish, boolean restart) {
        LogUtil.debugLog(TAG, "handlePermission" + " finish:" + finish + ", " + "restart:" + restart);

        if (PermissionHelper.hasForcePermissions(this)) {
            AppManager.permissionsGrantedLoad(getApplication());
            handlePermissionGranted();
            return;
        }

        if (finish) {
            finish();
            // Ends the whole process, not just this screen, once the forced permissions are
            // refused.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            if (restart) {
                PermissionHelper.requestForcePermissions(this, mPermissionRequestListener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before handleLauncher, which treats a stack holding exactly one
        // activity as a first launch.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        // Runs before handleLauncher because the fingerprint decision there reads mLocalInfo,
        // mUserName and mPassword.
        initData();

        setContentView(R.layout.loading_page);

        handleLauncher();

        // Only the login flow needs the splash views filled; the other routes leave this screen
        // straight away.
        if (mAction == Action.START_LOADING) {
            // 初始化布局
            findViews();
            initView();
        }

        if (mAction != Action.END_LOADING) {
            // Below Android M, permissions are granted at install time, so dispatch continues at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionHelper.hasForcePermissions(this)) {
                PermissionHelper.requestForcePermissions(LoadingActivity.this, mPermissionRequestListener);
            } else {
                handlePermissionGranted();
            }
        }
    }

    private void handleLauncher() {
        // If other activities are already registered, the method returns and leaves mAction
        // unchanged.
        boolean isFirstActivity = ActivityStack.getInstance().activities.size() == 1 ? true : false;
        if (!isFirstActivity) {
            return;
        }

        // 校验应用签名，且未连接调试器
        if (!Debug.isDebuggerConnected() && 350072125 == SigntureUtil.getSignatureHash(this, "com.annkenova")) {
            Utils.onAppLaunch(this);

            // An existing main tab means the app is already running, so it is brought up instead
            // of logging in again.
            if (((CustomApplication) getApplication()).getMainTabActivity() != null) {
                LogUtil.warnLog(TAG, "main is running");
                mAction = Action.GOTO_MAIN;
            } else {
                Boolean enable = GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class).get(AppSettings.getInstance().realUserName);
                // Fingerprint login is chosen only when no OAuth token is stored, fingerprints are
                // available, the FINGERPRINTS_ENABLE entry for realUserName is true (a missing
                // entry counts as off), and both the saved user name and password are non-empty.
                // This reads oauthToken before initView blanks it.
                if (mLocalInfo != null && TextUtils.isEmpty(mLocalInfo.oauthToken) && FingerprintHelper.isFingerprintAvailable() && enable != null && enable && !TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                    mAction = Action.GOTO_FINGERPRINTLOGIN;
                }
            }
        } else {
            mAction = Action.END_LOADING;
            finish();
        }
    }

    /**
     * 初始化1数据
     */
    @SuppressWarnings("deprecation")
    private void initData() {
        // When AppSettings has no instance, the user name and password stay null and startLoading
        // maps that to code 0.
        mLocalInfo = AppSettings.getInstance();
        if (mLocalInfo != null) {
            mUserName = mLocalInfo.userName;
            mPassword = mLocalInfo.getSavedPassword();
        }

        // Keeps the launch intent's data URI in a static field of ActivityUtils, where other code
        // can read it.
        ActivityUtils.handleLgUri = this.getIntent().getData();
    }

    /**
     * 初始化ui控件
     */
    private void findViews() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);

        loadingVerision = (TextView) this.findViewById(R.id.loading_verision);
        loadingCopyRight = (TextView) findViewById(R.id.loading_copyright);
    }

    /**
     * 初始化界面
     */
    @SuppressWarnings("deprecation")
    private void initView(){
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentYear = currentYear < 2018 ? 2018:currentYear;
        loadingCopyRight.setText(String.format(getString(R.string.loading_copyright),currentYear));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLocalInfo.setScreenSize(dm.widthPixels, dm.heightPixels);

        // Runs on every layout pass and is never removed, so statusBarHeight follows the top of
        // the visible frame each time the layout changes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                try {
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    mLocalInfo.statusBarHeight = r.top;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Any stored OAuth token is blanked, and saveCredentials is called with two empty strings.
        if (!TextUtils.isEmpty(mLocalInfo.oauthToken)) {
            mLocalInfo.setOauth("");
            mLocalInfo.saveCredentials("", "");
        }

        mRegion = mLocalInfo.regionInfo;
        mFirstUsed = mLocalInfo.firstUsed;
        // launchResetValue is set back to 0 on every launch that reaches this point.
        mLocalInfo.launchResetValue = 0;

        // Prefers the version stored in settings and falls back to the package manager. If that
        // lookup fails, the stored value is kept.
        String versionName = mLocalInfo.versionName;
        if (Utils.isEmpty(mLocalInfo.versionName)) {
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.infoLog("LocalInfo", "get version name failed!");
            }
        }
        loadingVerision.setText("V" + versionName);

        // Read again after the reset above, so startLoading works with the values as they stand
        // now.
        mUserName = mLocalInfo.userName;
        mPassword = mLocalInfo.getSavedPassword();

        // These extras decide where handleAutoLoginSuccess sends the user.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mNotificationExt = bundle.getString("NOTIFICATION_EXT");
            mNotificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }

        // 旧快捷方式名称改变
        if (ShortcutUtils.hasShortcut(this, this.getString(R.string.app_old_name))) {
            ShortcutUtils.delShortcut(this, this.getString(R.string.app_old_name), LoadingActivity.class.getName());
            ShortcutUtils.addShortcut(this, null, LoadingActivity.class.getName());
        }

        Intent page_intent = getIntent();
        // For a VIEW intent, the url query parameter is only logged here.
        if (Intent.ACTION_VIEW.equals(page_intent.getAction())) {
            Uri uri = page_intent.getData();
            if (uri != null) {
                String strs = uri.getQueryParameter("url");
                LogUtil.infoLog(TAG, "网页中打开app url = " + strs);
            }
        }
    }

    private void startLoading() {
        // An existing session skips the network login entirely.
        if (AppSettings.hasSession()) {
            handleAutoLoginSuccess();
        } else {
            // For users whose area is Russia, the domain address is reset to
            // UrlConfig.serverBaseUrl before logging in.
            if(UserManager.getInstance().getUserInfo() != null && TextUtils.equals("Russia",  UserManager.getInstance().getUserInfo().getAreaInfo())){
                AppSettings.getInstance().setDomainAddress(UrlConfig.serverBaseUrl);
            }
            // A one-element array lets the anonymous callbacks write the error code. 100000
            // remains when no exception replaces it.
            final int[] errorCode = new int[1];
            errorCode[0] = 100000;
            // defer makes the login run when the chain is subscribed, which happens on the pool
            // thread chosen by subscribeOn below.
            Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    // 账号或密码为空时返回null，不自动登录
                    if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword)) {
                        // null means no saved credentials and is kept apart from false, which
                        // means the login failed.
                        return Observable.just((Boolean) null);
                    }

                    String ret = null;
                    try {
                        // The region string is prepended directly to the user name to form the
                        // account.
                        ret = LoginController.getInstance().login(mRegion + mUserName, mPassword, null);

                    } catch (VideoGoNetSDKException e) {
                        // After an exception ret stays null, so the result below is false.
                        errorCode[0] = e.getErrorCode();
                    }

                    if (ret != null) {
                        // The success side effects run on the background thread before true is
                        // emitted.
                        Utils.onLoginSuccess();
                        ShortcutUtils.updateUserMicroportalShortcut();
                        mLocalInfo.updateUserInfo(ret, null, null);
                        return Observable.just(true);
                    } else {

                        return Observable.just(false);
                    }
                }
            }).map(new Func1<Boolean, Integer>() {
                @Override
                public Integer call(Boolean islogin) {
                    if (islogin == null) {
                        return 0;
                    } else if (islogin) {
                        // 检查是否需要展示重要通知页面
                        boolean needsPolicyNotice = false;//默认否
                        try {
                            needsPolicyNotice = VideoGoApi.getInstance().checkPolicy();
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                            errorCode[0] = e.getErrorCode();
                        }
                        if (needsPolicyNotice) {
                            return 3;
                        } else {
                            return 1;
                        }

                    } else {
                        return 2;
                    }
                }
            }).subscribeOn(Schedulers.from(ThreadManager.getDefaultPool().getExecutor())).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer errorCodeCheck) {
                            Uri uri = null;
                            Uri page_uri = getIntent().getData();
                            LogUtil.debugLog(TAG,"-------------"+errorCodeCheck);
                            switch (errorCodeCheck){
                                case 0://不自动登陆
                                    // Code 0: the page URI reaches the login screen only when
                                    // handleLG returns true; otherwise it gets no data.
                                    uri = (ActivityUtils.handleLG(LoadingActivity.this)) ? page_uri : null;
                                    toLoginActivity(uri);
                                    break;
                                case 1:
                                    handleAutoLoginSuccess();
                                    break;
                                case 2:
                                    // Code 2: when handleLG returns true, the user goes to login
                                    // with the page URI and no error toast. Otherwise a toast is
                                    // chosen from errorCode[0].
                                    if (ActivityUtils.handleLG(LoadingActivity.this)) {
                                        toLoginActivity(page_uri);
                                    } else {
                                        handleAutoLoginFail(errorCode[0]);
                                    }
                                    break;
                                case 3://跳转到h5重要通知页面
                                    // Code 3 starts push as the success path does, then opens the
                                    // notice page. With user info present the URL gains a query,
                                    // e.g. base +
                                    // "/front_static/front/important_notice.html?areaId=" + the
                                    // user's area id. The activity finishes, and the global flag
                                    // is set afterward.
                                    if (mLocalInfo.messagePush) {
                                        AndroidpnUtils.startPushService(LoadingActivity.this);
                                    }

                                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                                    String url = mLocalInfo.getBaseUrl(false) + "/front_static/front/important_notice.html";
                                    String preUrl = userInfo != null ? (url + "?areaId=" + userInfo.getAreaId()) : url;
                                    WebUtils.openWebView(LoadingActivity.this,preUrl,null,false,true,true);
                                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                    finish();
                                    GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
                                    break;
                            }
                        }
            });
        }
    }

    /**
     * 自动登录成功
     */
    private void handleAutoLoginSuccess() {
        // Push starts before the launch check, so it runs even when launch is then refused.
        if (mLocalInfo.messagePush) {
            AndroidpnUtils.startPushService(LoadingActivity.this);
        }

        if (!Utils.isLaunchAllowed(this)) {
            finish();
            return;
        } else {
            // When handleLG returns true, this returns without calling finish, so this activity
            // stays open.
            if (ActivityUtils.handleLG(this)){
                LogUtil.debugLog(TAG,"------------------return");
                return;
            }

            if (mNotificationExt == null || "".equals(mNotificationExt)) {
                ActivityUtils.goToMainTab(this);
            } else {
                // 消息，留言提醒跳转
                String[] exts = mNotificationExt.split(",");
                int type = -1;
                if (exts.length > 0) {
                    try {
                        type = Integer.parseInt(exts[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (type != 1 && type != 2) {
                    if (type == 4) { // 分享接收
                        startActivity(new Intent(this, ShareReceiveListActivity.class));
                    } else {
                        ActivityUtils.goToMainTab(this);
                    }
                } else {
                    Class<?> Icls = type == 2 ? LeaveMessageListActivity.class : MessageActivity.class;

                    Intent i = new Intent(this, Icls);
                    i.putExtra("NOTIFICATION_MESSAGE", mNotificationMessage);
                    i.putExtra("NOTIFICATION_EXT", mNotificationExt);
                    // CLEAR_TOP makes an already running instance of the target receive this
                    // intent, with the activities above it closed.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }

            finish();
        }
    }

    /**
     * 处理登录失败
     *
     * @param errorCode
     */
    private void handleAutoLoginFail(int errorCode) {
        // 101015 and 106002 show no toast. Listed codes show their own string, and unknown codes
        // show a generic toast with the code and are logged. Every case then opens login without a
        // URI.
        switch (errorCode) {
            case 101015:
            case 106002: {
                break;
            }
            case 101016:// 账号被限制登录
            case 101068: {
                Utils.showToast(this, R.string.account_frozen);
                break;
            }
            case 101017: {
                Utils.showToast(this, R.string.account_logout_need_register);
                break;
            }
            case 99991:
                Utils.showToast(this, R.string.auto_login_fail_network_exception);
                break;

            case 99999:
                Utils.showToast(this, R.string.auto_login_fail_server_exception);
                break;

            default:
                Utils.showErrorToast(this, R.string.auto_login_fail, errorCode);
                LogUtil.errorLog("LoadingActivity", "handleLoginFail->unknown error, errCode:" + errorCode);
                break;
        }
        toLoginActivity(null);
    }

    /**
     * 处理硬件问题，登录失败
     */
    private void handleHardwareError() {
        // Hands the saved credentials and notification extras to
        // ActivityUtils.handleHardwareError, then closes this screen.
        Bundle param = new Bundle();
        param.putString("account", mUserName);
        param.putString("password", mPassword);
        param.putString("NOTIFICATION_EXT", mNotificationExt);
        param.putString("NOTIFICATION_MESSAGE", mNotificationMessage);

        ActivityUtils.handleHardwareError(this,param);
        finish();
    }

    /**
     * 跳转到验证码界面
     */
    private void toVerifyCode() {
        // Passes the user name, password, region and login type to VerifyCodeActivity, then
        // finishes.
        Bundle bundle = new Bundle();
        bundle.putString("userName", mUserName);
        bundle.putString("password", mPassword);
        bundle.putString("region", mLocalInfo.regionInfo);
        bundle.putInt("loginType", mLocalInfo.loginType);
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到登录界面
     */
    private void toLoginActivity(Uri uri) {
        Intent intent = new Intent(this, LoginActivity.class);
        // With a URI, it is attached as the intent data and a please-log-in toast is shown.
        if (uri != null) {
            intent.setData(uri);
            Utils.showToast(this, R.string.please_log_in);
        }
        startActivity(intent);
        finish();
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // 设备鉴权
            case DLG_SET_HARDWARE:
                // The negative button, labelled to verify now, runs handleHardwareError. The
                // positive button, labelled cancel, and a dismissal with Back both open the login
                // screen.
                dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.hardware_verfy_tip)).setNegativeButton(R.string.hardware_verfy_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handleHardwareError();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toLoginActivity(null);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        toLoginActivity(null);
                    }
                }).create();
                break;


            default:
                break;
        }

        return dialog;
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // 设备鉴权
            case DLG_SET_HARDWARE:
                if (dialog != null) {
                    // Removing the managed dialog here makes the next showDialog build it anew
                    // through onCreateDialog.
                    removeDialog(DLG_SET_HARDWARE);

                    // The message text is centered each time the dialog is prepared.
                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setGravity(Gravity.CENTER);
                }

                break;
            default:
                break;
        }
    }

}
