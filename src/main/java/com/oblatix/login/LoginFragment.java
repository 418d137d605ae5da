/*
 * Runs the login screen and supports three ways to sign in: a typed user name and password,
 * Facebook, or a Google account token. All three end in doLogin, which starts a LoginTask. The
 * area label mAreaTv is shared state: while isShowCountry is true, an empty label blocks login and
 * sends password recovery through area selection first, and its text chooses the server domain
 * written to AppSettings in onResume and when AreaSelectActivity returns. onActivityResult routes
 * every result: account picking and Play-services recovery lead to GetTokenByNameTask, whose token
 * reaches doLogin through onGetTokenSucc, and unmatched codes go to the Facebook callback manager.
 * LoginTask saves credentials on success and opens the policy page, whose callback runs
 * handleLoginSuccess; failures go to handleLoginFail by server error code.
 */
package com.oblatix.login;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.discovery.WebUtils;
import com.oblatix.localmgt.landevice.LandevicePrepareActivity;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.oblatix.open.common.OpenService;
import com.oblatix.password.RetrievePwdStepOne;
import com.oblatix.register.RegisterSelectUserType;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.main.RootFragment;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.GifView;

import java.io.IOException;
import java.util.Locale;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.UrlConfig;
import unnamed.UserManager;

/**
 * Must be hosted by a RootActivity, because the wait dialog is shown and dismissed through a cast
 * of getActivity() to that type.
 */
public class LoginFragment extends RootFragment implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /**
     * This field is not final, but SCOPE copies its value when the class is initialised, so
     * assigning it later does not change the scope that getToken requests.
     */
    static String GPLUS_SCOPE = "https://www.googleapis.com/auth/plus.login";
    private static final String AUTH_SCOPE = "https://www.googleapis.com/auth/userinfo.profile";
    /**
     * The scope string passed to GoogleAuthUtil.getToken in GetTokenByNameTask: the oauth2 prefix
     * followed by both scope URLs, separated by spaces.
     */
    private static final String SCOPE = "oauth2: " + AUTH_SCOPE + " " + GPLUS_SCOPE;
    /**
     * This value and the one below are matched first in onActivityResult. Each must differ from
     * AreaSelectActivity.LOGIN_REQUEST, or one branch would take the other's result.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;

    private static final String PWD = "pwd", USERNAME = "username", IS_DEBUG = "is_debug";
    /**
     * Never set to false in the shown code. While it is true, an empty area label stops password
     * login, Google login and the Facebook button, and redirects forgot-password to area
     * selection.
     */
    private boolean isShowCountry = true;

    private EditText mUserNameEt = null;
    private TextView mAreaTv = null;
    private EditText mPasswordEt = null;
    private Button mLoginButton = null;
    private View mRegister = null;
    private TextView mForgetPsw = null;
    private ImageButton backGuideBtn = null;

    private String mUserName = null;
    private String mPassword = null;

    /**
     * mLoginStart is set in LoginTask.onPreExecute; both request stamps are set at the same
     * moment, after a successful login call. onLoginSuccess subtracts these stamps from each
     * other.
     */
    private long mUserInfoRequest;
    private long mCameraListRequest;
    private long mLoginStart;

    private AppSettings mLocalInfo = null;
    /**
     * Decides whether setUIData fills in the saved password (true) or clears the password field
     * (false).
     */
    private boolean mAutoLogin = true;

    /**
     * Copied from the launching intent in init. handleLoginSuccess uses them to choose the next
     * screen, and handleHardwareError passes them on.
     */
    private String mNotificationExt = null;
    private String mNotificationMessage = null;

    private static final String SHIPIN7_TOOLS = "shipin7_tools";
    private static final String SHIPIN7TOOS_PKG_NAME = "monkey.yao.ship7tools";

    private LoginButton mLoginFacebook;
    private CallbackManager callbackManager;
    private OpenService mOpenService;
    private String mEmail;
    private View mLoginGoogle;
    private TextView mTerms;
    private TextView mLanDevicePlay;

    public LoginFragment() {
        mLoginStart = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the SDK before the CallbackManager below is created and before setListener
        // configures the LoginButton during onCreateView.
        FacebookSdk.sdkInitialize(getActivity()
                .getApplicationContext());
        // A missing extra reads as 0, so auto-fill is the default. Any non-zero value, for example
        // 1, makes setUIData clear the password field.
        mAutoLogin = getActivity().getIntent().getIntExtra("com.annkenova.EXTRA_FLAG", 0) == 0;
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isShowCountry){
            AppSettings.getInstance().setDomainAddress(AppSettings.getInstance().getBaseUrl(true));
        }
        // Reapplies the domain on every resume. The exact label "Russia" selects
        // UrlConfig.serverBaseUrl, any other non-empty label selects getBaseUrl(true), and an
        // empty label leaves the domain unchanged. onCreateView has already run by this point, so
        // mAreaTv is set.
        if(!TextUtils.isEmpty(mAreaTv.getText().toString())){
            if(mAreaTv.getText().toString().equals("Russia")){
                AppSettings.getInstance().setDomainAddress(UrlConfig.serverBaseUrl);
            }else {
                AppSettings.getInstance().setDomainAddress(AppSettings.getInstance().getBaseUrl(true));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.login_page, container, false);
        // The order matters. init sets mLocalInfo, which the token clearing and setUIData read.
        // findViews must fill the view fields before setListener and renderUI use them.
        init();
        findViews(mRootView);
        setListener();
        // 每次打开登陆界面时清除token
        if (mLocalInfo != null && !TextUtils.isEmpty(mLocalInfo.oauthToken)) {
            // The OAuth token and the saved credentials are both blanked whenever a token is
            // present.
            mLocalInfo.setOauth("");
            mLocalInfo.saveCredentials("", "");
        }
        renderUI();

        // An area stored with the current user fills the label, so a returning user can log in
        // without choosing the area again.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null){
            String area = userInfo.getAreaInfo();
            if (!TextUtils.isEmpty(area)) {
                mAreaTv.setText(area);
            }
        }
        // Any exception while prefilling is only printed, so the view is still returned.
        try {
            setUIData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /***
     * 初始化变量值
     */
    private void init() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocalInfo = AppSettings.getInstance();
        // The extras can be absent. Both notification fields then stay null, and
        // handleLoginSuccess opens the main tab.
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            mNotificationExt = b.getString("NOTIFICATION_EXT");
            mNotificationMessage = b.getString("NOTIFICATION_MESSAGE");
        }
    }

    /**
     * 查找并创建控件对象
     */
    private void findViews(View view) {
        ((GifView) view.findViewById(R.id.shipin7_logo)).autoPlay = true;
        mAreaTv = (TextView) view.findViewById(R.id.tvArea);
        // Hiding the label does not clear it. The area checks elsewhere still require
        // isShowCountry to be true.
        if(isShowCountry) {
            mAreaTv.setVisibility(View.VISIBLE);
        }else {
            mAreaTv.setVisibility(View.GONE);
        }
        mUserNameEt = (EditText) view.findViewById(R.id.edtUserName);
        mUserNameEt.requestFocus();
        mPasswordEt = (EditText) view.findViewById(R.id.edtPassword);
        mLoginButton = (Button) view.findViewById(R.id.btnLogin);
        mRegister = view.findViewById(R.id.btnRegister);
        mForgetPsw = (TextView) view.findViewById(R.id.forgetPassword);

        backGuideBtn = (ImageButton) view.findViewById(R.id.back_guide_btn);
        backGuideBtn.setVisibility(View.GONE);

        LinearLayout guestLl = (LinearLayout) view.findViewById(R.id.third_login_ll);
        guestLl.setVisibility(View.GONE);

        mLoginFacebook = (LoginButton) view.findViewById(R.id.loginFacebook);
        // Consumes ACTION_DOWN by returning true when an area is required but empty, so the
        // Facebook button never starts its login. Returning false lets the button handle the touch
        // normally.
        mLoginFacebook.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && isShowCountry && TextUtils.isEmpty(mAreaTv.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.choose_area), Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        mLoginGoogle = view.findViewById(R.id.loginGoogle);
        mTerms = (TextView) view.findViewById(R.id.terms);
        // The terms link is underlined with an HTML u tag and then hidden, although setListener
        // still gives it a click listener.
        mTerms.setText(Html.fromHtml("<u>" + getResources().getString(R.string.registration_with_agree_service) + "</u>"));
        mTerms.setVisibility(View.GONE);
        mForgetPsw.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_forget_password) + "</u>"));
        mLanDevicePlay = (TextView) view.findViewById(R.id.lan_device);
        // Visibility depends only on the device locale; isShowLanDevicePlay explains the rule.
        if(isShowLanDevicePlay()){
            mLanDevicePlay.setVisibility(View.VISIBLE);
        }else {
            mLanDevicePlay.setVisibility(View.GONE);
        }
        mLanDevicePlay.setText(Html.fromHtml("<u>" + getResources().getString(R.string.personal_lan_net_device) + "</u>"));

    }

    /**
     * Returns true for Thai, Korean, Vietnamese, Japanese, Indonesian (Java's legacy code "in")
     * and Malay, and for Chinese with any country except CN. For example, zh-TW gives true, while
     * zh-CN and en-US give false.
     */
    public boolean isShowLanDevicePlay(){
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        LogUtil.infoLog("LoginActivity", "language =" + language + "  country = " + country);
        if(language.equals("th") || language.equalsIgnoreCase("ko") || language.equalsIgnoreCase("vi") || language.equalsIgnoreCase("ja") || language.equalsIgnoreCase("in")|| language.equalsIgnoreCase("ms")) {
            return true;
        }
        else if(language.equalsIgnoreCase("zh")&&!country.equalsIgnoreCase("cn")){
            return true;
        }
        else {
            return false;
        }
    }

    /***
     * 设置界面控件的基本属性和响应事件
     */
    private void setListener() {
        mLoginButton.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForgetPsw.setOnClickListener(this);
        backGuideBtn.setOnClickListener(this);
        mLoginGoogle.setOnClickListener(this);
        mTerms.setOnClickListener(this);
        mAreaTv.setOnClickListener(this);
        mLanDevicePlay.setOnClickListener(this);
        // initFaceBook needs callbackManager, which onCreate creates before the view exists.
        initFaceBook();
    }

    @Override
    public void onClick(View v) {

        Activity activity = getActivity();
        switch (v.getId()) {
            case R.id.back_guide_btn:
                // Opens the guide at position 4 and finishes the login host, so Back does not
                // return here. The button is hidden in findViews.
                Intent intent = new Intent(activity, HikGuideActivity.class);
                intent.putExtra("pos", 4);
                activity.startActivity(intent);
                activity.finish();
                break;

            case R.id.tvArea:
                selectArea();
                break;
            case R.id.forgetPassword:
                HikStat.onEvent(HikAction.LOGIN_forgetPsd);
                // If no area is chosen yet, AreaSelectActivity opens with REGISTER_REQUEST and
                // RetrievePwdStepOne as the class to forward to. It is started without a result,
                // so the label here does not change.
                if (isShowCountry && TextUtils.isEmpty(mAreaTv.getText().toString())) {
                    Intent areaIntent = new Intent(activity, AreaSelectActivity.class);
                    areaIntent.putExtra("requestCode", AreaSelectActivity.REGISTER_REQUEST);
                    areaIntent.putExtra("forwardClass", RetrievePwdStepOne.class);
                    getActivity().startActivity(areaIntent);
                    getActivity().overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                } else {
                    toForgetPswActivity();
                }
                break;
            case R.id.btnLogin:
                HikStat.onEvent(HikAction.LOGIN_login);
                // Clears any OAuth type left from an earlier third-party attempt before
                // validation. LoginTask sets it again from its own oAuth value.
                mLocalInfo.setOauth("");
                if (isShowCountry && TextUtils.isEmpty(mAreaTv.getText().toString())) {
                    Toast.makeText(activity, getString(R.string.choose_area), Toast.LENGTH_LONG).show();
                    return;
                }
                login();
                break;
            case R.id.loginGoogle:
                if (isShowCountry && TextUtils.isEmpty(mAreaTv.getText().toString())) {
                    Toast.makeText(getActivity(), getString(R.string.choose_area), Toast.LENGTH_LONG).show();
                    return;
                }

                loginByGoogle();
                break;
            case R.id.btnRegister:
                HikStat.onEvent(HikAction.LOGIN_reg);
                activity.startActivity(new Intent(activity, RegisterSelectUserType.class));
                break;
            case R.id.terms:
                goTerms();
                break;
            case R.id.lan_device:
                Intent lanDeviceIntent = new Intent(activity, LandevicePrepareActivity.class);
                AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);//打开一个界面向上滑动
                startActivity(lanDeviceIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The chosen area comes back through onActivityResult as LOGIN_REQUEST, with an AreaItem in
     * the "areaItem" extra.
     */
    private void selectArea() {
        Intent intent = new Intent(getActivity(), AreaSelectActivity.class);
        intent.putExtra("requestCode", AreaSelectActivity.LOGIN_REQUEST);
        startActivityForResult(intent, AreaSelectActivity.LOGIN_REQUEST);
    }

    /***
     * 填入保存的用户名和密码
     */
    private void setUIData() {
        if (mLocalInfo != null) {
            mUserName = mLocalInfo.userName;
            mPassword = mLocalInfo.getSavedPassword();
        }

        // Moves the cursor to the end of the prefilled name.
        if (mUserName != null) {
            mUserNameEt.setText(mUserName);
            mUserNameEt.setSelection(mUserName.length());
        }

        // Turns null into an empty string so that setSelection(mPassword.length()) below cannot
        // fail.
        if (mPassword == null) {
            mPassword = "";
        }
        // Without auto-login the password field is emptied, and focus moves to it only when a user
        // name was prefilled.
        if (!mAutoLogin) {
            mPasswordEt.setText("");
            if (!TextUtils.isEmpty(mUserName)) {
                pwdReqFocus();
            }
        } else {
            mPasswordEt.setText(mPassword);
            mPasswordEt.setSelection(mPassword.length());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 1 opens the exit confirmation. Every item still falls through to the
            // superclass handler.
            case 1:
                popExitDialog();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void popExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.login_dialog_content);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Confirming clears the activities named in ActivityStack and then finishes the
                // host. Cancel does nothing.
                ActivityStack.getInstance().clearNamedActivities();
                getActivity().finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * 打开用户条款说明
     */
    private void goTerms() {
        // Uses getBaseUrl(false), not the area-dependent domain, to build the terms page URL.
        String baseUrl = AppSettings.getInstance().getBaseUrl(false);
        String url = baseUrl + "/termsofservice.html";
        WebUtils.openWebView(getActivity(), url, null);
    }

    private void initFaceBook() {
        mLoginFacebook.setReadPermissions("user_friends");
        // Sends the Facebook login result to this fragment's onActivityResult, where it reaches
        // callbackManager through the final else branch.
        mLoginFacebook.setFragment(this);
        mLoginFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.errorLog(TAG, "facebook login userId:" +
                        loginResult.getAccessToken().getUserId());
                // The Facebook user id and access token stand in for the user name and password,
                // and the Facebook auth type is passed as oAuth. That non-empty oAuth changes how
                // handleLoginFail treats error 101013.
                String openId = loginResult.getAccessToken().getUserId();
                String accessToken = loginResult.getAccessToken().getToken();
                OpenAccessInfo info = new OpenAccessInfo(OpenService.OAuthType.FACEBOOK.getKey());
                info.setAccessToken(accessToken);
                info.setUserId(openId);
                // Nulling mOpenService stops onActivityResult from forwarding results to an
                // earlier open service.
                mOpenService = null;
                OpenAccessInfoKeeper.write(getActivity(), info);
                doLogin(info.getUserId(), info.getAccessToken(), info.getAuthType());
            }

            @Override
            public void onCancel() {
                LogUtil.errorLog(TAG, "facebook login onCanceled ");
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtil.errorLog(TAG, "facebook login exception " + exception.getMessage());
            }
        });
    }

    /**
     * Google+登录
     */
    private void loginByGoogle() {

        // Only tests whether the Play services package is present; it does not check its version.
        if (checkPackage("com.google.android.gms")) {
            ((RootActivity) getActivity()).showWaitDialog();
            // The wait dialog shown here is dismissed at the top of onActivityResult, whether or
            // not an account was picked.
            pickUserAccount();
        } else {
            Toast.makeText(getActivity(), R.string.no_google_service, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void renderUI() {
        // 软件初次进入登录界面激活输入法
        mUserNameEt.requestFocus();
        // Opens the soft keyboard on the user name field as soon as the view is built.
        InputMethodManager manager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(mUserNameEt, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result dismisses the wait dialog, including area selection and Facebook results.
        super.onActivityResult(requestCode, resultCode, data);

        ((RootActivity) getActivity()).dismissWaitDialog();

        // 通过Google+登录时，选择用户账户返回结果
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            // A cancelled picker leaves mEmail unchanged and requests no token.
            if (resultCode == Activity.RESULT_OK) {
                mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                getToken();
            }
            // 通过Google+登录时，在获取用户信息时如果发生错误的处理
        } else if (requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR && resultCode == Activity.RESULT_OK) {
            // The user fixed the Google error, so the token request is repeated with the stored
            // mEmail.
            getToken();
        } else if (requestCode == AreaSelectActivity.LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            // Applies the same domain rule as onResume at once, so the login that follows uses the
            // matching server.
            AreaItem item = (AreaItem) data.getSerializableExtra("areaItem");
            mAreaTv.setText(item.getName());
            if("Russia".equals(item.getName())){
                AppSettings.getInstance().setDomainAddress(UrlConfig.serverBaseUrl);
            }else{
                AppSettings.getInstance().setDomainAddress(AppSettings.getInstance().getBaseUrl(true));
            }
        } else {
            // Every other request code goes to the Facebook callback manager, which starts
            // initFaceBook's callbacks.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (mOpenService != null) {
            mOpenService.loadOnActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 忘记密码跳转
     */
    private void toForgetPswActivity() {
        // The trimmed user name from the field is prefilled on the recovery screen.
        mUserName = mUserNameEt.getText().toString().trim();
        Intent intent = new Intent(getActivity(), RetrievePwdStepOne.class);
        intent.putExtra("userName", mUserName);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    /***
     * 登录异常验证码跳转
     */
    private void toVerifyCodeActivity() {
        Bundle bundle = new Bundle();
        // Sends mUserName and mPassword, which login() last read from the input fields.
        bundle.putString("userName", mUserName);
        bundle.putString("password", mPassword);
        Intent intent = new Intent(getActivity(),
                VerifyCodeActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /***
     * 登录
     * 1.保存用户信息
     * 2.登录成功后，跳转到设备列表页面
     * 3.异常：密码错误，需验证，访问受限
     */
    @SuppressLint("WorldReadableFiles")
    private void login() {
        AppSettings.getInstance().getBaseUrl(false);
        // Validation runs in this order: user name, then password, then network. Each failure
        // shows a toast and returns before any task starts. The user name is trimmed; the password
        // is taken exactly as typed.
        mUserName = mUserNameEt.getText().toString().trim();

        // 用户名为空
        if (TextUtils.isEmpty(mUserName)) {
            Utils.showToast(getActivity(), R.string.login_user_name_is_null);
            userNameReqFocus();
        } else {
            mPassword = mPasswordEt.getText().toString(); // 密码

            // 密码为空
            if (TextUtils.isEmpty(mPassword)) {
                Utils.showToast(getActivity(), R.string.login_password_is_null);
                pwdReqFocus();
            } else {
                // 判断网络是否可用
                if (!ConnectionDetector.isNetworkAvailable(getActivity())) {
                    Utils.showToast(getActivity(), R.string.login_fail_network_exception);
                    return;
                }
                // An empty oAuth marks a password login, which handleLoginFail uses when it
                // handles error 101013.
                doLogin(mUserName, mPassword, "");
            }

        }
    }

    private void doLogin(String username, String password, String oAuth) {
        // Every call creates a new task with its own credentials and error code.
        LoginTask loginTask = new LoginTask(username, password, oAuth);
        loginTask.execute();
    }

    /**
     * 获取焦点
     */
    private void pwdReqFocus() {
        mPasswordEt.requestFocus();
        // Setting the selection to the current selection end keeps the cursor where it was after
        // focus moves.
        mPasswordEt.setSelection(mPasswordEt.getSelectionEnd());
    }

    /**
     * 获取焦点
     */
    private void userNameReqFocus() {
        mUserNameEt.requestFocus();
        mUserNameEt.setSelection(mUserNameEt.getSelectionEnd());
    }


    /**
     * 处理被注销需要进行硬件验证的错误
     */
    private void handleHardwareError() {
        Bundle bundle = new Bundle();
        // Passes the account, password and notification extras to
        // ActivityUtils.handleHardwareError, then finishes the login host.
        bundle.putString("account", mUserName);
        bundle.putString("password", mPassword);
        bundle.putString("NOTIFICATION_EXT", mNotificationExt);
        bundle.putString("NOTIFICATION_MESSAGE", mNotificationMessage);
        ActivityUtils.handleHardwareError(getActivity(), bundle);
        getActivity().finish();
    }

    /**
     * 处理登录成功
     */
    private void handleLoginSuccess() {
        // When handleLG returns true, the method stops at once: the wait dialog stays and the host
        // is not finished.
        if (ActivityUtils.handleLG(getActivity())) {
            return;
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            ((RootActivity) getActivity()).dismissWaitDialog();
        }

        // Routing uses the first comma-separated field of mNotificationExt. For example, "1,x"
        // opens MessageActivity and "2" opens LeaveMessageListActivity. "3,x", or "abc", which
        // fails to parse and leaves col at -1, opens the main tab.
        if (mNotificationExt == null || "".equals(mNotificationExt)) {
            ActivityUtils.goToMainTab(getActivity());
        } else {
            int col = -1;
            String[] array = mNotificationExt.split(",");

            if (array.length > 0) {
                try {
                    col = Integer.parseInt(array[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (col != 1 && col != 2) {
                ActivityUtils.goToMainTab(getActivity());
            } else {
                Class<?> clazz = null;
                if (col == 1) {
                    clazz = MessageActivity.class;
                } else {
                    clazz = LeaveMessageListActivity.class;
                }

                Intent intent = new Intent(getActivity(), clazz);
                intent.putExtra("NOTIFICATION_MESSAGE", mNotificationMessage);
                intent.putExtra("NOTIFICATION_EXT", mNotificationExt);
                // CLEAR_TOP reuses an existing instance of the target screen in the task and
                // closes the screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        }

        // The login host is finished on every route, unless it is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 处理登录失败
     */
    private void handleLoginFail(int errorCode, String oAuth) {
        // The switch runs on the UI thread from LoginTask.onPostExecute, after the wait dialog is
        // dismissed. Unlisted codes, including LoginTask's starting 100000, fall to the generic
        // toast with the code.
        switch (errorCode) {
            case 99991:      //无网络
                Utils.showToast(getActivity(), R.string.login_fail_network_exception);
                break;
            case 99999: //请求服务器无响应
                Utils.showToast(getActivity(), R.string.login_fail_server_exception);
                break;

            case 101014://密码错误
                Utils.showToast(getActivity(), R.string.common_passwd_error);
                pwdReqFocus();
                break;

            case 101015://异地登录
                toVerifyCodeActivity();
                break;

            case 101016: //账号冻结
                Utils.showToast(getActivity(), R.string.account_frozen);
                break;

            case 101017: //账号注销
                Utils.showToast(getActivity(), R.string.account_logout_need_register);
                break;

            case 101068:
                Utils.showToast(getActivity(), R.string.account_frozen);
                break;

            //硬件设备验证错误处理
            case 106002:
                // "Verify now" calls handleHardwareError. Both cancel and back-dismiss close the
                // dialog and do nothing else.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.hardware_verfy_tip))
                        .setPositiveButton(R.string.hardware_verfy_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleHardwareError();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }).create().show();
                break;

            case 101013://用户不存在
                // An empty oAuth means a password login: a user name that looks like a phone
                // number gets an informational dialog, and any other name gets the area-specific
                // toast and focus. A third-party login goes to account confirmation with its auth
                // type instead.
                if (TextUtils.isEmpty(oAuth)) {
                    if(ValidateUtil.isPhoneNumber(mUserName)){
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.login_use_phone_tip))
                                .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                    }else{
                        if(isRussia()) {
                            Utils.showToast(getActivity(), R.string.login_user_name_error_russia);
                        }else{
                            Utils.showToast(getActivity(), R.string.login_user_name_error);
                        }
                        userNameReqFocus();
                    }
                } else {
                    gotoAccountConfirm(oAuth);
                }
                break;
            default:
                Utils.showErrorToast(getActivity(), R.string.login_fail, errorCode);
                LogUtil.errorLog(TAG, "default, errCode:" + errorCode);
                break;

        }
    }

    /**
     * Compares the exact label text, so "russia" or "Russia " does not match.
     */
    private boolean isRussia(){
        return TextUtils.equals(mAreaTv.getText().toString(),"Russia");
    }

    private void gotoAccountConfirm(String oAuth) {
        Intent intent = new Intent(getActivity(), AccountConfirmActivity.class);
        intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", oAuth);
        getActivity().startActivity(intent);
    }

    /**
     * Runs one login attempt. onPreExecute shows the wait dialog, doInBackground calls
     * LoginController and saves the results, and onPostExecute either shows the policy page or
     * reports the error. onLoginSuccess is the policy page callback that finishes the flow.
     */
    class LoginTask extends HikAsyncTask<Void, Void, Boolean> implements WebUtils.OpenPolicyWebViewListen {
        /**
         * Stays at 100000 when login returns an empty result without throwing; handleLoginFail
         * then takes its default branch.
         */
        private int errorCode = 100000;
        private RootActivity mRootActivity;
        private String username;
        private String password;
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
            // The host is captured before the background step and later used to dismiss the dialog
            // and open the policy page.
            mRootActivity = (RootActivity) getActivity();
            mRootActivity.showWaitDialog();
            mLoginStart = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String result = null;
            try {
                // The auth type is stored before the call. For third-party logins, username is the
                // provider's user id and password is the token.
                mLocalInfo.setOauth(oAuth);
                result = LoginController.getInstance().login(username, password, null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            boolean bLoginRet = false;
            // Success depends only on a non-empty result string, which is then handed to
            // updateUserInfo.
            if (!TextUtils.isEmpty(result)) {
                //保存账号信息
                mLocalInfo.saveCredentials(username, password);
                Utils.onLoginSuccess();
                ShortcutUtils.updateUserMicroportalShortcut();
                mLocalInfo.updateUserInfo(result, null, null);
                // Both stamps take the same time, so the camera list interval computed in
                // onLoginSuccess comes out at zero or near it.
                mUserInfoRequest = System.currentTimeMillis();
                mCameraListRequest = System.currentTimeMillis();
                bLoginRet = true;
            }
            return bLoginRet;
        }

        @Override
        protected void onPostExecute(Boolean loginSuccess) {
            super.onPostExecute(loginSuccess);
            if (loginSuccess) {
                //登录成功，如果打开推送，则绑定推送的account
                if (mLocalInfo.messagePush) {
                    AndroidpnUtils.bindPushAccount(getActivity());
                }
                //加载用户协议网页
                WebUtils.openPolicyWebView(mRootActivity, this);
            } else {
                // The dialog is dismissed before handleLoginFail, which may open another dialog or
                // screen.
                mRootActivity.dismissWaitDialog();
                handleLoginFail(errorCode, oAuth);
            }
        }

        @Override
        public void onLoginSuccess() {
            Utils.onLoginSuccess();
            // Elapsed time from task start to login success. For example, a start at 1000 ms and
            // success at 1800 ms gives 800.
            long loginTime = mUserInfoRequest - mLoginStart;
            long cameraListTime = mCameraListRequest - mUserInfoRequest;
            getActivity();
            new StringBuilder("登陆：").append(loginTime)
                    .append("\n获取摄像机列表：").append(cameraListTime)
                    .append("\n共耗时：").append(loginTime + cameraListTime);
            handleLoginSuccess();
        }
    }

    /**
     * Offers only Google accounts. The false argument means a single account can be returned
     * without the chooser being shown.
     */
    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    /**
     * If no account is known yet, it asks the user to pick one again. Otherwise it fetches a token
     * for mEmail with SCOPE.
     */
    private void getToken() {
        if (mEmail == null) {
            pickUserAccount();
        } else {
            GetTokenByNameTask getTokenTask = new GetTokenByNameTask(getActivity(), mEmail, SCOPE);
            getTokenTask.execute();
        }

    }

    /**
     * Null or empty names give false. GET_UNINSTALLED_PACKAGES also counts packages removed while
     * keeping their data.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getActivity().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取Google+账号Token成功后的回调<br>
     *
     * @param accountId 账号ID
     * @param token     Token
     */
    public void onGetTokenSucc(String accountId, String token) {
        // An empty account id or token shows the no-service toast and skips login.
        LogUtil.errorLog("tag", "Account: " + mEmail + " ----AccountId: " + accountId);
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(token)) {
            Toast.makeText(getActivity(), R.string.no_google_service, Toast.LENGTH_SHORT).show();
            return;
        }

        // Removes the token from the local cache so the next request fetches a new one. The same
        // string is still sent to the server below.
        GoogleAuthUtil.invalidateToken(getActivity(), token);

        OpenAccessInfo info = new OpenAccessInfo(OpenService.OAuthType.GOOGLE.getKey());
        info.setAccessToken(token);
        info.setUserId(accountId);
        mOpenService = null;
        OpenAccessInfoKeeper.write(getActivity(), info);
        doLogin(accountId, token, OpenService.OAuthType.GOOGLE.getKey());
    }

    /**
     * Fetches the Google account id and token. Only a true result reaches onGetTokenSucc.
     * Recoverable errors go to handleException, and others are only printed, so nothing further
     * happens for them.
     */
    class GetTokenByNameTask extends HikAsyncTask<Void, Void, Boolean> {
        private String mToken;
        String mScope;
        /**
         * Shadows the fragment's mEmail with the value given to the constructor.
         */
        String mEmail;
        public String mAccountId;
        Activity mActivity;

        GetTokenByNameTask(Activity activity, String name, String scope) {
            this.mActivity = activity;
            this.mScope = scope;
            this.mEmail = name;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The account id is fetched before the token. If either call throws, the task
                // returns false and onPostExecute does nothing.
                mAccountId = GoogleAuthUtil.getAccountId(mActivity, mEmail);
                String token = GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
                mToken = token;
                return true;
            } catch (UserRecoverableAuthException e) {
                // This catch must come before the GoogleAuthException catch because
                // UserRecoverableAuthException is its subclass.
                handleException(e);
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isOK) {
            super.onPostExecute(isOK);
            if (isOK) {
                onGetTokenSucc(mAccountId, mToken);
            }
        }
    }

    public void handleException(final Exception e) {
        // Because this call comes from the AsyncTask, we must ensure that the following
        // code instead executes on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check must come first, because GooglePlayServicesAvailabilityException is a
                // subclass of UserRecoverableAuthException. Both branches use the recovery request
                // code, so a successful fix returns to getToken through onActivityResult.
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) e)
                            .getConnectionStatusCode();
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(),
                            REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, such as when the user has not yet granted
                    // the app access to the account, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    Intent intent = ((UserRecoverableAuthException) e).getIntent();
                    startActivityForResult(intent,
                            REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                }
            }
        });
    }

}
