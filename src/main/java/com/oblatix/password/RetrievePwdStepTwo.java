/*
 * Second screen of password recovery: it shows where the verification code went, takes the code
 * and the new password twice, and resets the password in the background. onCreate fills the views
 * from the intent and starts a countdown that keeps the resend link disabled, driven by a Handler
 * runnable that ticks once a second. The resend and the reset both run as async tasks that show a
 * wait dialog, and on a server error they pass its code to handleFail for a message. A successful
 * reset hands the account and new password to the welcome screen and closes the recovery screens.
 */
package com.oblatix.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.register.onestep.RegisterSetPasswdStep;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;
import unnamed.LocRetrieveController;

/**
 * Forgotten password, step 2 (after RetrievePwdStepOne sent the code): the code, the new password
 * twice, then the password is reset (LocRetrieveController). The code can be sent again after a
 * 60 second countdown. On success RetrieveSuccessWelcomeActivity signs in with the new password.
 */
public class RetrievePwdStepTwo extends RootActivity implements View.OnClickListener {

    /**
     * Seconds the resend link stays disabled after a code is sent.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText mCodeEt;
    private EditText mPasswordEt;
    private EditText mConfirmEt;
    private TextView mTipTv;
    private TextView mRegetTv;
    private String mAccount;
    /**
     * Created while the activity is built, so it posts to the main looper and mTick may touch
     * views; mTick is the only runnable posted to it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Seconds left, lowered by mTick; once it drops below 0 the link is enabled again.
     */
    private int mCountdown;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrement first: from 60 the first tick, posted with no delay, shows 59, then one
            // less each second down to 0. The next tick, about 60 s after the start, reaches -1,
            // enables the link and posts nothing, which ends the chain.
            if (--mCountdown >= 0) {
                mRegetTv.setText(getString(R.string.register_reget_verify_code) + "（" + mCountdown + "）");
                mHandler.postDelayed(this, 1000);
            } else {
                mRegetTv.setClickable(true);
                mRegetTv.setTextColor(getResources().getColor(R.color.c1));
                mRegetTv.setText(R.string.register_reget_verify_code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd_step_two);
        // Registers this screen in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        // The account the code was sent for; both the resend and the reset use it.
        mAccount = getIntent().getStringExtra("phone_no_key");

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.retrieve_password_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTipTv = (TextView) findViewById(R.id.retrieve_tip_tv);
        mCodeEt = (EditText) findViewById(R.id.verify_code_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfirmEt = (EditText) findViewById(R.id.password_confirm_et);
        mRegetTv = (TextView) findViewById(R.id.reget_tv);
        mRegetTv.setOnClickListener(this);
        findViewById(R.id.complete_btn).setOnClickListener(this);

        // The SMS info extra may be absent; showSentTo then falls back to the account.
        showSentTo((SmsRespInfo) getIntent().getSerializableExtra("com.annkenova.EXTRA_SMSINFO"));
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick chain so no tick touches the views of a destroyed activity.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    /** Where the code went: the masked contact the server named, else the account itself. */
    private void showSentTo(SmsRespInfo info) {
        // A null info and an empty masked contact both fall back to mAccount.
        String contact = info != null && !TextUtils.isEmpty(info.getFuzzyContact()) ? info.getFuzzyContact() : mAccount;
        mTipTv.setText(getString(R.string.reg_verify_code_input_tip, contact));
    }

    private void startCountdown() {
        mRegetTv.setClickable(false);
        mRegetTv.setTextColor(Color.GRAY);
        mCountdown = COUNTDOWN_SECONDS;
        // Dropping any pending tick before posting keeps a single chain. Without it, a resend
        // during a countdown would run two chains and count down twice per second.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reget_tv:
                new GetCodeTask().execute();
                break;
            case R.id.complete_btn:
                onCompleteClick();
                break;
            default:
                break;
        }
    }

    private void onCompleteClick() {
        String code = mCodeEt.getText().toString().trim();
        // The code is trimmed, so spaces alone count as empty. An empty code gets the is-null
        // message, "12" gets the must-be-4 message, and four or more characters pass.
        if (code.length() < 4) {
            showToast(TextUtils.isEmpty(code) ? R.string.verify_sms_code_is_null : R.string.verify_sms_code_must_4);
            return;
        }
        String password = mPasswordEt.getText().toString();
        // The reset starts only when RegisterSetPasswdStep.checkPassword accepts the password and
        // its confirmation.
        if (RegisterSetPasswdStep.checkPassword(this, password, mConfirmEt.getText().toString())) {
            new ResetTask(code, password).execute();
        }
    }

    /** The messages of a failed reset or code request, by the server's error code. */
    private void handleFail(int errorCode) {
        // Codes without a case show the generic failure message with the number passed in as its
        // argument.
        switch (errorCode) {
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101012:
                showToast(R.string.verify_code_error_invalid);
                break;
            case 101013:
                showToast(R.string.user_phone_not_exist);
                break;
            case 101020:
                showToast(R.string.register_get_only_once);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101016:
            case 101068:
                showToast(R.string.account_frozen);
                break;
            case 99991:
                showToast(R.string.retrive_password_check_network);
                break;
            default:
                showToast(R.string.retrieve_password_fail, errorCode);
                break;
        }
    }

    class GetCodeTask extends HikAsyncTask<Void, Void, SmsRespInfo> {
        /**
         * Stays 0 unless the request throws; doInBackground sets it and onPostExecute reads it.
         */
        private int errorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected SmsRespInfo doInBackground(Void... params) {
            try {
                return LocRetrieveController.getInstance().getResetCode(mAccount);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SmsRespInfo info) {
            super.onPostExecute(info);
            dismissWaitDialog();
            // A new code was sent: show where it went and lock the link for another 60 s.
            if (info != null) {
                showSentTo(info);
                startCountdown();
            } else {
                handleFail(errorCode);
            }
        }
    }

    class ResetTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String code;
        /**
         * Kept because onPostExecute hands it to the welcome screen, which signs in with it.
         */
        private final String password;
        private int errorCode;

        ResetTask(String code, String password) {
            this.code = code;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return LocRetrieveController.getInstance().resetPassword(mAccount, code, password);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                Intent intent = new Intent(RetrievePwdStepTwo.this, RetrieveSuccessWelcomeActivity.class);
                intent.putExtra(ConstantLogin.KEY_USERNAME, mAccount);
                intent.putExtra(ConstantLogin.KEY_PASSWORD, password);
                intent.putExtra("com.annkenova.EXTRA_LOGIN_WITH_RETRIEPWD", "true");
                // Passes on the OAuth extra this screen received, unchanged and possibly null.
                intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
                startActivity(intent);
                // The welcome screen is started before the other screens are closed through
                // ActivityUtils, and this screen finishes last.
                ActivityUtils.deleteAllActivity(RetrievePwdStepTwo.this);
                finish();
            } else {
                handleFail(errorCode);
            }
        }
    }
}
