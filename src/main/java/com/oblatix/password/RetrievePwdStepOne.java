/*
 * Runs the first of three steps in password recovery. It prefills the account field from the
 * intent, and the areaItem extra chooses the server domain. A click on the button may ask for
 * confirmation, and then GetSmsVerifyCodeTask requests an SMS code in the background. On success
 * the next step, RetrievePwdStepTwo, is opened with the account, the SmsRespInfo and the forwarded
 * login extra. On failure the error code is mapped to a toast. The title-bar back button and the
 * back key both open an abort dialog.
 */
package com.oblatix.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.RetrievePwdRespInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdReq;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.LocRetrieveController;
import unnamed.RestfulUtils;
import unnamed.UrlConfig;

public class RetrievePwdStepOne extends RootActivity implements OnClickListener {
    private static final String PHONE_NO_KEY = "phone_no_key";
    
    private EditText mAccountEt;
    private Button mGetSmsVerifyCodeBtn;
    
    private String mUserName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.retrieve_pwd_step_one);
        initTitleBar();
        // findViews must run before getData, because getData writes into mAccountEt and relies on
        // the length filter already being set.
        findViews();
        getData();
        setListeners();
    }
    
    private void getData() {
        mUserName = getIntent().getStringExtra("userName");
        AreaItem areaItem = (AreaItem)getIntent().getSerializableExtra("areaItem");
        // Without an areaItem extra the stored domain address is left as it is. An area named
        // exactly "Russia" selects UrlConfig.serverBaseUrl, and any other area uses
        // getBaseUrl(true).
        if(null!=areaItem){
        	if(TextUtils.equals(areaItem.getName(), "Russia")){
				AppSettings.getInstance().setDomainAddress(UrlConfig.serverBaseUrl);
        	}else{
				AppSettings.getInstance().setDomainAddress(AppSettings.getInstance().getBaseUrl(true));
        	}
        }
        
        // A missing userName extra makes length() throw. The exception is caught, and the field
        // stays empty without a cursor position.
        try {
            mAccountEt.setText(mUserName);
            // setText runs the 50-character LengthFilter, so a 60-character name is stored as 50
            // characters. Capping the cursor at 50 keeps it inside the text.
            mAccountEt.setSelection(mUserName.length() > 50 ? 50 : mUserName.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    

    private void initTitleBar() {
        TitleBar tb = (TitleBar) findViewById(R.id.title_bar);
        tb.setTitle(R.string.retrive_password_verify_account);
        tb.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbortDialog();
            }
        });
        // The right button only shows the step label and has no click listener.
        tb.addRightButton(getString(R.string.first_step_of_three), null);
    }

    private void findViews() {
        mAccountEt = (EditText) findViewById(R.id.user_name_et);
        mAccountEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                50) });
        mGetSmsVerifyCodeBtn = (Button) findViewById(R.id.complete_btn);
    }

    private void setListeners() {
        mGetSmsVerifyCodeBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the complete button is registered with this listener.
        switch (v.getId()) {
        case R.id.complete_btn:
            onCompleteClick();
            break;

        default:
            break;
        }
    }

    private void onCompleteClick() {
        String account = mAccountEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.register_user_name_is_null);
            return;
        }
        
        // When ValidateUtil.isPhoneNumber accepts the account, the user must confirm before the code is
        // requested. Cancel does nothing.
        if (ValidateUtil.isPhoneNumber(account)) {
            // The negative button has an empty listener, so Cancel just closes the dialog and no
            // request is sent.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.login_use_phone_tip))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {   
                        }
                    })
                    .setPositiveButton(R.string.goon, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getSmsVerifyCode();
                        }
                    })
                    .create();
            
            dialog.show();
        } else {
            getSmsVerifyCode();
        }
    }

    private void getSmsVerifyCode() {
        // The account is read again here, so confirming the dialog sends whatever the field holds
        // at that moment.
        GetSmsVerifyCodeTask task = new GetSmsVerifyCodeTask(mAccountEt.getText()
                .toString());
        task.execute();
    }
    
    class GetSmsVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String userName;
        /**
         * errorCode stays 0 unless a VideoGoNetSDKException is caught.
         */
        private int errorCode = 0;
        /**
         * smsInfo is created up front, so the success path always has an object to pass on, even
         * if it is still empty.
         */
        private SmsRespInfo smsInfo = new SmsRespInfo();
        
        public GetSmsVerifyCodeTask(String userName) {
            this.userName = userName;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                LocRetrieveController.getInstance();
                GetSmsResetPwd getSmsResetPwd = new GetSmsResetPwd();
                getSmsResetPwd.setAccount(userName);
                getSmsResetPwd.setIdentyCode(null);
                getSmsResetPwd.setImageCode("");
                // RestfulUtils.request sends the request built from getSmsResetPwd to the reset
                // SMS path and parses the reply with GetSmsCodeForResetPwdResp.
                RetrievePwdRespInfo respInfo = (RetrievePwdRespInfo) RestfulUtils.request(
                        new GetSmsCodeForResetPwdReq().buidParams(getSmsResetPwd), "/api/other/smsCode/reset",
                        new GetSmsCodeForResetPwdResp());
                // A null respInfo still counts as success, and smsInfo is then passed on without a
                // type or contact.
                if (respInfo != null && smsInfo != null) {
                    smsInfo.setType(respInfo.getType());
                    smsInfo.setFuzzyContact(respInfo.getFuzzyContact());
                }
            } catch (VideoGoNetSDKException e) {
            	errorCode = e.getErrorCode();
            	return false;
            }
            return true;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the wait dialog is closed before the result
            // moves to the next screen or shows a toast.
            dismissWaitDialog();
            if (result) {
                handleObtainVerifyCodeSuccess(smsInfo);
            } else {
                handleObtainVerifyCodeFail(errorCode);
            }
        }
        
        private void handleObtainVerifyCodeSuccess(SmsRespInfo smsInfo) {
            Intent intent = new Intent(RetrievePwdStepOne.this, RetrievePwdStepTwo.class);
            // The account comes from the field's current text rather than from the task's
            // userName.
            intent.putExtra(PHONE_NO_KEY, mAccountEt.getText().toString());
            intent.putExtra("com.annkenova.EXTRA_SMSINFO", smsInfo);
            // The login extra is copied from this activity's intent, so it arrives as null when it
            // was not supplied.
            intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
            startActivity(intent);
        }

        private void handleObtainVerifyCodeFail(int errorCode) {
            switch (errorCode) {
            case 99991:
                showToast(R.string.retrive_password_check_network);
                break;
            case 101019:
                showToast(R.string.register_user_name_exist);
                break;
            case 101013:
                // For 101013 the message depends on whether AppSettings reports a cloud domain.
                if(AppSettings.getInstance().isCloudDomain()){
                	showToast(R.string.login_user_name_error_russia);
                }else{
                	showToast(R.string.user_phone_not_exist);
                }
                break;
            case 101009:
                showToast(R.string.email_not_match_user_name);
                break;
            case 101020:
                showToast(R.string.register_email_get_only_once);
                break;
            case 101011:
                showToast(R.string.verify_code_error_sms);
                break;
            case 101008:
                showToast(R.string.register_email_illeagel);
                break;
            case 101021:
                showToast(R.string.register_para_exception);
                break;
            case 101027:
                showToast(R.string.user_name_is_subaccount);
                break;
            case 101016:
            case 101068:
                showToast(R.string.account_frozen);
                break;
            case 101017:
                showToast(R.string.account_logout_need_register);
                break;
            default:
                // An unlisted code shows the generic failure text with the code as an argument.
                showToast(R.string.register_get_verify_code_fail, errorCode);
                break;
            }
        }
    }
    
    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed only while the activity is still running, and the screen
                // is then finished.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                RetrievePwdStepOne.this.finish();
                overridePendingTransition(0, R.anim.fade_down);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }
    
    @Override
    public void onBackPressed() {
        showAbortDialog();
    }
    
    /**
     * Every finish(), including the one from the abort dialog, plays the fade_down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
}
