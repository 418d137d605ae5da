/*
 * Screen in the phone-registration flow where the user enters the SMS verification code sent to
 * their number, then moves on to setting a password. onCreate reads the phone number, area item
 * and SMS info from the launching intent, registers an SMSReceiver whose fill callback types a
 * received code into the input, wires the views and starts a 60-second countdown that keeps the
 * resend link disabled. A TimerTask posts each tick through MyHandler, so the link text is changed
 * on the thread that created the handler. Resending and verifying each run as HikAsyncTask
 * subclasses that call the account manager with the telephone code joined to the phone number,
 * then map any returned error code to a toast or a dialog. A successful check starts
 * RegisterSetPasswdStep with the number, code and area item.
 */
package com.oblatix.register.onestep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.password.SMSReceiver;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.HardwareInfo;

/**
 * 註冊流程中輸入短信驗證碼的界面
 * 
 */
public class RegisterVerifyStep extends RootActivity implements View.OnClickListener, SMSReceiver.CodeListener {

    /**
     * 提示輸入驗證碼並顯示手機號碼
     */
    private TextView               inputPhoneTextView;

    /**
     * 輸入驗證碼
     */
    private EditText               verifyCodeEditText;

    /**
     * 刪除驗證文字
     */
    private Button                 delVerifyButton;

    /**
     * 重新獲得驗證碼
     */
    private TextView               regetVerifyCodeTextView;

    /**
     * 下一步
     */
    private Button                 verifyNextButton;

    /**
     * 返回
     */
    private Button                 backButton;

    /**
     * SDK 相關 伺服器訊息
     */
    private SmsRespInfo            smsInfo;

    /**
     * 手機號碼
     */
    private String                 phoneNum;

    /**
     * 顯示用的手機號碼
     */
    private String                 mDisplayPhoneNo;

    /**
     * 接收短信
     */
    private SMSReceiver            mSmsReceiver;

    /**
     * Read from the "areaItem" extra; initUI and both tasks call getTelephoneCode on it, so the
     * launching intent must supply it, and it is forwarded unchanged to the next step.
     */
    private AreaItem               areaItem  = null;

    /**
     * What codes for MyHandler: 5 carries the remaining seconds in arg1, while 6 ends the
     * countdown and makes the resend link clickable again.
     */
    private static final int  MSG_UPDATE_TIME           = 5;
    private static final int  MSG_RESUME_NEXT_BUTTON    = 6;
    /**
     * Created in onCreate on the UI thread, so messages sent from the timer thread are handled
     * there.
     */
    private MyHandler              mMyHandler;
    /**
     * Latest countdown timer; startTimer replaces it after each successful resend and onDestroy
     * cancels it.
     */
    private Timer                  mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_new_verify_code);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        
        // Listens for incoming SMS broadcasts and reports codes through fill below; it must be
        // unregistered in onDestroy.
        mSmsReceiver = new SMSReceiver(this);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(mSmsReceiver, filter);

        mMyHandler = new MyHandler();
        // Order matters: getData must run before initUI, which reads mDisplayPhoneNo and areaItem.
        // setListeners must run before initUI and startTimer, because setOnClickListener makes a
        // view clickable again and would undo their setClickable(false).
        getData();
        findViews();
        setListeners();
        initUI();
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate.
        unregisterReceiver(mSmsReceiver);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Drops queued tick messages so a pending update cannot reach the views after destruction.
        mMyHandler.removeCallbacksAndMessages(null);
    }

    private void getData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mDisplayPhoneNo = bundle.getString("phone_no_key");
            // phoneNum is the normalised form sent to the server and passed to the next step;
            // mDisplayPhoneNo is only shown in the prompt.
            phoneNum = PhoneNoUtil.toPhoneNo(mDisplayPhoneNo);
            smsInfo = (SmsRespInfo) bundle.getSerializable("com.annkenova.EXTRA_SMSINFO");
        }
        // Read straight from the intent, outside the bundle check.
        areaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
    }

    private void findViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        inputPhoneTextView = (TextView) findViewById(R.id.register_begin_tip_tv);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
        delVerifyButton = (Button) findViewById(R.id.del_verify_bt);
        verifyNextButton = (Button) findViewById(R.id.register_verify_next_btn);
        regetVerifyCodeTextView = (TextView) findViewById(R.id.register_reget_verify_code_tv);
    }

    private void initUI() {
        String pleaseInputText = getResources().getString(R.string.register_please_input);
        String phoneNumber = mDisplayPhoneNo;
        String smsCodeText = getResources().getString(R.string.register_rv_sms_code);
        // The telephone code and displayed number are wrapped in a black font tag; Html.fromHtml
        // turns the tag into styling, so the number stands out between the two resource strings.
        String promptHtml = pleaseInputText + "<font color=\"black\">" + areaItem.getTelephoneCode() + phoneNumber + "</font>" + smsCodeText;
        inputPhoneTextView.setText(Html.fromHtml(promptHtml));
        inputPhoneTextView.setVisibility(View.VISIBLE);

        // Starts disabled because the input is empty; the TextWatcher takes over from the first
        // edit.
        verifyNextButton.setClickable(false);// 下一步按钮不可点击
    }

    private void setListeners() {
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button and Next in step with the text. Empty text hides the
                // clear button. One to three characters, such as "123", keep Next grey and
                // unclickable. Four or more, such as "1234", make it red and clickable. setText
                // calls from fill and onDeleteVerifyPressed also pass through here.
                if (!TextUtils.isEmpty(s)) {
                    delVerifyButton.setVisibility(View.VISIBLE);
                    if (s.length() >= 4) {
                        verifyNextButton.setClickable(true);
                        verifyNextButton.setBackgroundResource(R.drawable.redbtn_register);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                        verifyNextButton.setTextColor(getResources().getColor(R.color.gray_text));
                        verifyNextButton.setClickable(false);
                    }
                } else {
                    delVerifyButton.setVisibility(View.GONE);
                    verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                    verifyNextButton.setTextColor(getResources().getColor(R.color.gray_text));
                    verifyNextButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(this);
        regetVerifyCodeTextView.setOnClickListener(this);
        verifyNextButton.setOnClickListener(this);
        delVerifyButton.setOnClickListener(this);
    }

    /****************************************************************
     **************** BEGIN 短信验证接收机制 ********************
     ****************************************************************/
    @Override
    public void fill(String code) {
        // Called by SMSReceiver with the extracted code. setText fires the TextWatcher, so Next is
        // enabled when the code has at least 4 characters, and setSelection puts the cursor after
        // it.
        verifyCodeEditText.setText(code);
        verifyCodeEditText.setSelection(code.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button and system back both go through the abort dialog.
            case R.id.back_btn:
                showAbortDialog();
                break;
            
            case R.id.del_verify_bt:
                onDeleteVerifyPressed();
                break;
            case R.id.register_verify_next_btn:
                onNextPressed();
                break;
            case R.id.register_reget_verify_code_tv:
                // Records the statistics event before the confirmation dialog, so it counts taps,
                // not actual resends.
                HikStat.onEvent(HikAction.ACTION_Login_verifyCode_get_again);
                onRegetVerifyCodePressed();
                break;
            default:
                break;
        }
    }

    /**
     * Asks before leaving the flow. The positive button, labelled cancel, only closes the dialog;
     * the negative one, labelled confirm, closes it and finishes the activity. The isFinishing
     * checks skip the dismiss when the activity is already going away.
     */
    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterVerifyStep.this);
        builder.setMessage(getString(R.string.register_back_abort_dialog_content));
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reachable only after the countdown ends, since the resend link is unclickable while it runs.
     * The wait button just closes the dialog; reacquire requests a new code, and the countdown
     * restarts only if that request succeeds.
     */
    private void onRegetVerifyCodePressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.register_reget_sms_dialog_content));
        builder.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                new GetSmsVerifyCodeTask(areaItem.getTelephoneCode(), phoneNum).execute();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void onDeleteVerifyPressed() {
        verifyCodeEditText.setText("");
    }

    private void onNextPressed() {
        String smsCode = verifyCodeEditText.getText().toString();
        // Guards again with the same 4-character threshold the TextWatcher uses to enable the
        // button.
        if (smsCode.length() < 4) {
            showToast(R.string.verify_sms_code_must_4);
            return;
        }
        // Passes the telephone code and the phone number separately; the task joins them.
        new VarifyCodeTask(areaItem.getTelephoneCode(), phoneNum, smsCode).execute();
    }

    /**
     * 获取验证码、校验验证码 异步方法
     * 
     */

    class GetSmsVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * Requests a new SMS code. onPreExecute shows the wait dialog. doInBackground catches
         * VideoGoNetSDKException and keeps its code in errCode instead of rethrowing.
         * onPostExecute hides the dialog and branches on the Boolean result.
         */
        private String area;
        private String phoneNum;
        /**
         * Set only when the SDK call throws; it stays 0 on success and is read only on the false
         * branch.
         */
        private int    errCode;

        public GetSmsVerifyCodeTask(String area, String phoneNum) {
            this.area = area;
            this.phoneNum = phoneNum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The account is the telephone code followed directly by the number: code "1" with
                // "5550100" gives "15550100". No SmsRespInfo is passed.
                HardwareInfo.getInstance().accountManager.getRegisterSmsCode(area + phoneNum, (SmsRespInfo) null);
                return true;
            } catch (VideoGoNetSDKException e) {
                errCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                handleObtainVerifyCodeSuccess();
            } else {
                handleObtainVerifyCodeFail(errCode);
            }
        }

        public void handleObtainVerifyCodeSuccess() {
            // Restarts the 60-second lock on the resend link. The previous timer has already
            // cancelled itself by now, because the link only becomes clickable when it does.
            startTimer();
        }

        private void handleObtainVerifyCodeFail(int errorCode) {
            // Known codes map to specific messages; any other code is passed into a generic
            // failure message, so the user still sees the number.
            switch (errorCode) {
            case 101008:
                showToast(R.string.register_phone_illeagel);
                break;
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101019:
                showToast(R.string.register_user_name_exist);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101006:
                showToast(R.string.register_phone_used);
                break;
            case 101020:
                showToast(R.string.register_get_only_once);
                break;
            case 101009:
                showToast(R.string.phone_number_not_match_user_name);
                break;
            default:
                showToast(R.string.register_get_verify_code_fail, errorCode);
                break;
            }
        }
    }

    /**
     * Checks the entered code with the server, using the same wait-dialog and errCode pattern as
     * GetSmsVerifyCodeTask.
     */
    class VarifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
        private String area;
        private String phoneNum;
        private String smsCode;
        private int    errCode;

        public VarifyCodeTask(String area, String phoneNum, String smsCode) {
            this.area = area;
            this.phoneNum = phoneNum;
            this.smsCode = smsCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Uses the same joined account string as the resend request, so both calls address
                // the same number.
                HardwareInfo.getInstance().accountManager.verifySmsCode(area + phoneNum, smsCode);
                return true;
            } catch (VideoGoNetSDKException e) {
                errCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                handleCheckSuccess();
            } else {
                handleCheckFail(errCode);
            }
        }

        /**
         * Starts the password step without finishing this screen. It forwards the normalised
         * number, the code as the edit text holds it when the result arrives, the OAuth extra
         * copied from the incoming intent, and the area item.
         */
        private void handleCheckSuccess() {
            Intent toPasswdIntent = new Intent(RegisterVerifyStep.this, RegisterSetPasswdStep.class);
            toPasswdIntent.putExtra("phone_no_key", phoneNum);
            toPasswdIntent.putExtra("sms_code_key", verifyCodeEditText.getText().toString());
            toPasswdIntent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH",
                    getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
            toPasswdIntent.putExtra("areaItem", areaItem);
            startActivity(toPasswdIntent);
            // Slides the new screen in from the right while this one slides out to the left.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        private void handleCheckFail(int errorCode) {
            // 101043 is the one code here that does not end in a toast; it opens a dialog that
            // closes this screen.
            switch (errorCode) {
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101012:
                showToast(R.string.verify_code_error_invalid);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101043:
                showReGetCodeDialog(); 
                break;
            case 99999:
                showToast(R.string.verify_fail_server_exception_sms);
                break;
            default:
                showToast(R.string.register_sms_code_fail, errorCode);
                break;
            }
        }
    }

    /**
     * Cannot be dismissed with back or an outside touch; its only button finishes the activity.
     */
    private void showReGetCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.register_code_reget_tip).setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RegisterVerifyStep.this.finish();
            }
        }).setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        showAbortDialog();
    }

    /**
     * Locks the resend link and counts down from 60 in one-second steps on a Timer thread. The
     * first tick, at 1 s, posts 59; the tick at 60 s posts 0. The tick at 61 s sees -1, posts the
     * unlock message and cancels both the task and the timer.
     */
    private void startTimer() {
        regetVerifyCodeTextView.setClickable(false);
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            int count = 60;

            @Override
            public void run() {
                count--;
                LogUtil.debugLog("timer", count+"");
                if (count != -1) {
                    // Views are not touched here because run executes on the timer's thread; the
                    // handler carries the value to the UI thread.
                    sendMessage(MSG_UPDATE_TIME, count);
                } else {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    cancel();
                    timer.cancel();
                }
            }

        }, 1000, 1000);
    }

    /**
     * Both overloads take pooled Message objects through obtainMessage. This one carries only the
     * what code; the other also sets arg1.
     */
    private void sendMessage(int what) {
        if (mMyHandler != null) {
            Message msg = mMyHandler.obtainMessage();
            msg.what = what;
            mMyHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, int param) {
        if (mMyHandler != null) {
            Message msg = mMyHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = param;
            mMyHandler.sendMessage(msg);
        }
    }

    private void updateTime(int countValue) {
        regetVerifyCodeTextView.setTextColor(Color.GRAY);
        // Shows the label followed by the seconds in full-width parentheses, for example the label
        // plus "（59）".
        String strTime = getString(R.string.register_reget_verify_code) + "（" + countValue + "）";
        regetVerifyCodeTextView.setText(strTime);
    }

    /**
     * Runs once the countdown passes 0. It restores the clickable blue label without the seconds.
     */
    private void enableRegetVerifyCode() {
        regetVerifyCodeTextView.setClickable(true);
        regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.blue));
        regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code));
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the what codes defined above; any other code is ignored.
            switch (msg.what) {
            case MSG_UPDATE_TIME:
                updateTime(msg.arg1);
                break;
            case MSG_RESUME_NEXT_BUTTON:
                enableRegetVerifyCode();
                break;
            default:
                break;
            }
        }
    }

}
