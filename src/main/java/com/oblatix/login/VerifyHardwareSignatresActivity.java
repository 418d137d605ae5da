/*
 * Runs the SMS-code step of a hardware-signature login: it asks the server to send a code to the
 * account's bound phone or email, runs a 60-second resend countdown, and then logs in with the
 * code the user enters or the SMS receiver fills in. Network work runs in two HikAsyncTask
 * subclasses. Countdown ticks come from a Timer thread and are posted through MyHandler, so view
 * changes happen on the handler's thread. The account, password, region and any pending
 * push-notification extras come from the launching intent and are forwarded to the screen opened
 * after a successful login.
 */
package com.oblatix.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.password.SMSReceiver;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.LoginController;
import unnamed.VideoGoApi;
import unnamed.AppSettings;

/**
 * （硬件签名）短信验证码界面
 */
public class VerifyHardwareSignatresActivity extends RootActivity implements
        View.OnClickListener, SMSReceiver.CodeListener {
    private Button mCancleBtn = null;
    private Button mFinishBtn = null;
    private TextView mHarewareTv = null;
    private EditText mPhoneVerifyCodeEt = null;
    private TextView mRegetTextView = null;
    
    private String mUsername = null;
    private String mPassword = null;
    private String mRegion;
    /**
     * Chooses the account prefix: non-zero uses mRegion from the intent, zero uses
     * AppSettings.regionInfo.
     */
    private int mloginType; 
    
    protected Handler mHandler = null;
    private AppSettings mLocalInfo = null;
    
    
    /**
     * Comma-separated push extra; its first field picks the screen opened after login.
     */
    private String mNotificationExt=null;
    private String mNotificationMessage=null;// 消息推送的ticker

    private SMSReceiver mSmsReceiver;

    /**
     * Kept so onDestroy can stop a countdown that is still running.
     */
    private Timer mTimer = null;

    private static final String TAG = "VerifyHardwareSignatresActivity";

    // 更新倒计时
    private static final int MSG_UPDATE_TIME = 1000;
    // 恢复重新获取按钮
    private static final int MSG_RESUME_REACUIRE_BUTTON = 1001;
    // 获取验证码成功/失败
    private static final int MSG_GETVERCODE_FAIL = 1003;
    private static final int MSG_GETVERCODE_SUCCESS = 1004;
    // 登陆成功/失败
    private static final int MSG_LOGIN_SUCCESS = 1005;
    private static final int MSG_LOGIN_FAIL = 1006;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        setContentView(R.layout.verify_hardware_signatres_page);
        // Registered here and unregistered in onDestroy; incoming codes arrive through fill().
        mSmsReceiver = new SMSReceiver(this);
        IntentFilter it = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mSmsReceiver, it);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mUsername = bundle.getString("account");
            mPassword = bundle.getString("password");
            mloginType = bundle.getInt("loginType",0);
            mRegion = bundle.getString("region");
            
            mNotificationExt = bundle.getString("NOTIFICATION_EXT");
            mNotificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }

        // Order matters: initData creates mHandler before initUi starts the first code request,
        // and findviews must bind the views before setListener and initUi use them.
        initData();
        findviews();
        setListener();
        initUi();
    }

    private void initData() {
        // If either the user name or the password is missing or empty, both are replaced with the
        // values saved in AppSettings, so the pair always comes from one source.
        if (((mPassword == null) || mPassword.equals(""))
                || (mUsername == null) || mUsername.equals("")) {
            AppSettings appSetting = AppSettings.getInstance();
            if (appSetting != null) {
                mUsername = appSetting.userName;
                mPassword = appSetting.getSavedPassword();
            }
        }

        // Created on the thread running onCreate, so messages from the Timer thread are handled
        // there, where views may be touched.
        mHandler = new MyHandler();

        mLocalInfo = AppSettings
                .getInstance();
    }

    private void findviews() {
        mCancleBtn = (Button) findViewById(R.id.cancel_btn);
        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        mHarewareTv = (TextView) findViewById(R.id.verify_hardware_tip_tv);
        mPhoneVerifyCodeEt = (EditText) findViewById(R.id.sms_code_et);
        mRegetTextView = (TextView) findViewById(R.id.reget_tv);
    }

    private void initUi() {
    	mHarewareTv.setText(R.string.hardware_verify_text_tip_tv3);
        // Requests a code at once when the screen opens; on success GetVerifyCode replaces this
        // tip with the masked contact.
        onClickReacquireBtn();
    }

    private void setListener() {
        mCancleBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mRegetTextView.setOnClickListener(this);

        mPhoneVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Enables Finish only from four characters up, e.g. "123" keeps it disabled and
                // "1234" enables it. Codes set by fill() pass through here as well.
                if (mPhoneVerifyCodeEt.getText().toString().length() < 4) {
                    mFinishBtn.setEnabled(false);
                } else {
                    mFinishBtn.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
    }

    private void startTimer() {
        // The resend link stays unclickable until the countdown ends or a request fails, both of
        // which call rusumeNextBtn.
        mRegetTextView.setClickable(false);
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            // First tick comes after 1 s and shows 59, so the 60 s mark shows 0 and the 61 s tick
            // (count == -1) restores the link.
            int count = 60;

            @Override
            public void run() {
                count--;
                LogUtil.debugLog("timer", count + "");
                if (count != -1) {
                    // Runs on the Timer thread, so it posts a message rather than touching the
                    // view directly.
                    sendMessage(MSG_UPDATE_TIME, count, 0);
                } else {
                    sendMessage(MSG_RESUME_REACUIRE_BUTTON, 0, 0);
                    // Both cancels are needed: cancel() stops this task and timer.cancel() ends
                    // the Timer's thread.
                    cancel();
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * Makes the resend link clickable again and sets its color back and its text back to the plain
     * label.
     */
    private void rusumeNextBtn() {
        mRegetTextView.setClickable(true);
        mRegetTextView.setTextColor(getResources().getColor(R.color.c1));
        mRegetTextView.setText(getString(R.string.register_reget_verify_code));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            onClickCancelBtn();
            break;
        case R.id.finish_btn:
            onClickFinishBtn();
            break;
        case R.id.reget_tv:
            onClickReacquireBtn();
            break;
        default:
            break;
        }
    }

    /**
     * Back is consumed and treated like Cancel, returning to the login screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickCancelBtn();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onClickCancelBtn() {
        ActivityUtils.goToLogin(this);
        finish();
    }

    private void onClickFinishBtn() {
        String verCode = mPhoneVerifyCodeEt.getText().toString();
        // Unreachable through the button while it is disabled below four characters, but it guards
        // any other path into this method.
        if (TextUtils.isEmpty(verCode)) {
            showToast(R.string.hardware_fail_input_null_exception);
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.hardware_fail_network_exception);
            return;
        }

        // Login runs off the main thread; the result is handled in LoginTask.onPostExecute.
        new LoginTask().execute(verCode);
    }

    private void onClickReacquireBtn() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.hardware_fail_network_exception);
            return;
        }
        // A tap on the resend link while the countdown runs does nothing, because startTimer makes
        // the link unclickable.
        new GetVerifyCode().execute();
    }

    protected void sendMessage(int what, int arg1, int arg2) {
        // mHandler is null only before initData; after that messages are dropped only once
        // onDestroy clears the queue.
        if (null != mHandler) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mHandler.sendMessage(msg);
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_RESUME_REACUIRE_BUTTON:
                rusumeNextBtn();
                break;
            case MSG_UPDATE_TIME:
                updateTime(msg.arg1);
                break;
            case MSG_GETVERCODE_SUCCESS:
                startTimer();
                break;
            default:
                break;
            }
        }

        /**
         * Shows the label with the seconds left in full-width brackets, e.g. 42 gives the label
         * followed by "（42）".
         */
        private void updateTime(int secondsLeft) {
            mRegetTextView.setTextColor(Color.GRAY);
            mRegetTextView.setText(getString(R.string.register_reget_verify_code)
                    + "（" + secondsLeft + "）");
        }
    }

    class LoginTask extends HikAsyncTask<String, Void, Boolean> {
        /**
         * Holds this default unless the SDK exception sets it; only read when login fails.
         */
        private int errorCode = 100000;
        private String realUserName = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String vercode = params[0];
            boolean result = false;
            AppSettings appSettings = AppSettings
                    .getInstance();
            // Clears the stored OAuth value before logging in again.
            appSettings.setOauth("");
            
            String uName="";
            if(mloginType != 0){
            	// The server name is the region prefix joined to the account, e.g. prefix "X" and
            	// user "abc" give "Xabc".
            	uName = mRegion + mUsername ;
            }else{
            	uName = appSettings.regionInfo + mUsername;
            }
            try {
                LoginController loginController = LoginController.getInstance();
                // Returns the server-side user name; a non-null value is what onPostExecute treats
                // as success, not the Boolean result.
                realUserName = loginController.loginWithParams(uName,
                        mPassword, "", vercode, loginController.hardwareCode, loginController.hardwareName);
                // Credentials are saved only after loginWithParams returns without an exception.
                appSettings.saveCredentials(mUsername, mPassword);
                result = true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return result;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The wait dialog stays up on success; handleLoginSuccess dismisses it only on its own
            // routing path.
            if (realUserName != null) {
                Utils.onLoginSuccess();
                ShortcutUtils.updateUserMicroportalShortcut();
                // Stores the user name returned by the server so later code uses its exact letter
                // case.
                mLocalInfo.updateUserInfo(realUserName, "", ""); // 处理用户名是否大小写问题
                handleLoginSuccess();
            } else {
                dismissWaitDialog();
                handleLoginFail(errorCode);
            }
        }

        private void handleLoginFail(int errorCode) {
            // Code 101011 gets its own incorrect-code toast; every other code gets the generic
            // login-failure toast with the number appended.
            switch (errorCode) {
            case 101011:
                showToast(R.string.register_verify_code_is_incorrect, errorCode);
                break;
            default:
                showToast(R.string.login_fail, errorCode);
            }
        }

        private void handleLoginSuccess() {
            if (mLocalInfo.messagePush) {
                AndroidpnUtils
                        .startPushService(VerifyHardwareSignatresActivity.this);
            }
            
            
            // When handleLG returns true, this method starts nothing else and does not finish the
            // screen.
            if(!ActivityUtils.handleLG(VerifyHardwareSignatresActivity.this)){
                dismissWaitDialog();
                if(mNotificationExt!=null&&!"".equals(mNotificationExt)){
                    String[] splitStrings = mNotificationExt.split(",");
                    int i=-1;
                    try {
                        // Parses the first comma field: "2,abc" gives 2, "x,1" throws and leaves i
                        // at -1, which goes to the main tab.
                        if(splitStrings.length>0)
                            i = Integer.parseInt(splitStrings[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // 1 opens MessageActivity and 2 opens LeaveMessageListActivity; any other
                    // value, or no extra, opens the main tab.
                    if( i == 1 || i == 2){
                        Intent intent = null;
                        if(i == 1){
                            intent = new Intent(VerifyHardwareSignatresActivity.this,
                                    MessageActivity.class);
                        }else{
                            intent = new Intent(VerifyHardwareSignatresActivity.this,
                                    LeaveMessageListActivity.class);
                        }
                        
                        intent.putExtra("NOTIFICATION_MESSAGE", mNotificationMessage);
                        intent.putExtra("NOTIFICATION_EXT", mNotificationExt);
                        // CLEAR_TOP reuses an instance of the target already in the task and
                        // removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                        ActivityUtils.goToMainTab(VerifyHardwareSignatresActivity.this);
                    }
                    
                }else {
                    ActivityUtils.goToMainTab(VerifyHardwareSignatresActivity.this);
                }
                // Finished after routing, so Back from the next screen does not return here.
                finish();
            }
        }
    }
    
    class GetVerifyCode extends HikAsyncTask<Void, Void, Boolean> {
        private int errorCode = 0;
        /**
         * Filled by getBindSmsCode; onPostExecute reads its contact type and masked contact.
         */
        SmsRespInfo smsinfo = new SmsRespInfo();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                String uName="";
                // Builds the account name the same way LoginTask does, so the code is requested
                // for the same account that then logs in.
                if(mloginType != 0){
                	uName = mRegion + mUsername ;
                }else{
                	uName = AppSettings.getInstance().regionInfo + mUsername;
                }
                VideoGoApi.getInstance().getBindSmsCode(uName,mPassword ,0, smsinfo);
                result = true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                LogUtil.debugLog(TAG, "errorCode:" + errorCode);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                // The countdown starts only after the server has accepted the request, not when
                // the link is tapped.
                startTimer();
                // Picks the phone or email wording to match where the code was sent.
                if(smsinfo.isMobile()){
                	mHarewareTv.setText(getString(R.string.device_pwd_phone_tip, smsinfo.getFuzzyContact()));
                }else{
                	mHarewareTv.setText(getString(R.string.device_pwd_email_tip, smsinfo.getFuzzyContact()));
                }
            } else {
                handleGetVercodeFail(errorCode);
            }
        }

        private void handleGetVercodeFail(int errorCode) {
            //只有倒计时走完或者失败才能重新获取短信验证码
            rusumeNextBtn();
            
            // Codes 101016 and 101068 share the frozen-account toast. Unlisted codes show a
            // generic failure with the number, including 0 when no exception code was set.
            switch (errorCode) {
            case 101013:
                showToast(R.string.login_user_name_error);
                break;
            case 101014:
                showToast(R.string.password_error);
                break;
            case 101016:
            case 101068:
                showToast(R.string.account_frozen);
                break;
            case 101017:
                showToast(R.string.account_logout_need_register);
                break;
            case 101060:
            	showToast(R.string.hardware_verify_account_not_bind_phone);
            	break;
            case 101010:
                showToast(R.string.obtain_verify_code_fail);
                break;
            default:
                showToast(R.string.register_get_verify_code_fail, errorCode);
            }
        }
    }

    /***
     * here try to catch auto fill text
     */
    @Override
    public void fill(String code) {
        // Setting the text fires the TextWatcher, so an auto-filled code of four or more
        // characters enables Finish without typing.
        mPhoneVerifyCodeEt.setText(code);
    }
    

    
    @Override
    protected void onDestroy() {
          super.onDestroy();
          // Pairs with the registration in onCreate.
          this.unregisterReceiver(mSmsReceiver);
          if (mTimer != null) {
              // Stops a countdown still running, so no further ticks are posted.
              mTimer.cancel();
          }
          if (mHandler != null) {
              // Drops queued ticks so none reach the views after the screen is gone.
              mHandler.removeCallbacksAndMessages(null);
          }
    }
}
