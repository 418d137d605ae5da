package com.oblatix.register.onestep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LocalValidate;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.RegisterController;

/**
 * Last step of registering by phone (after RegisterVerifyStep): the password, twice, then the
 * account is registered with the checked SMS code. The account name is the area code followed by
 * the number, the same key the code was requested and checked under. On success the credentials
 * are saved and RetrieveSuccessWelcomeActivity signs the new account in (binding the third-party
 * account first when the OAuth extra came along).
 */
public class RegisterSetPasswdStep extends RootActivity implements View.OnClickListener {

    /** regType of a registration by phone number (NewRegStepTwoActivity registers e-mail as 2). */
    static final int REG_TYPE_PHONE = 1;
    static final int REG_TYPE_EMAIL = 2;

    private EditText mPasswordEt;
    private EditText mConfirmEt;
    protected String mPhoneNo;
    private String mSmsCode;
    private AreaItem mAreaItem;
    private int mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_set_passwd);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        mPhoneNo = getIntent().getStringExtra("phone_no_key");
        mSmsCode = getIntent().getStringExtra("sms_code_key");
        mAreaItem = (AreaItem) getIntent().getSerializableExtra("areaItem");
        mUserType = getIntent().getIntExtra("user_type", 0);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.register_set_password_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.register_account_tv)).setText(getAccount());
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfirmEt = (EditText) findViewById(R.id.password_confirm_et);
        Button completeBtn = (Button) findViewById(R.id.complete_btn);
        completeBtn.setOnClickListener(this);
    }

    /** The account being registered: area code and number, e.g. "44" + "7700900123". */
    protected String getAccount() {
        String code = mAreaItem != null && mAreaItem.getTelephoneCode() != null ? mAreaItem.getTelephoneCode() : "";
        return code + mPhoneNo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complete_btn) {
            String password = mPasswordEt.getText().toString();
            if (checkPassword(this, password, mConfirmEt.getText().toString())) {
                new RegisterTask(password).execute();
            }
        }
    }

    /**
     * The password rules of the registration and reset screens (LocalValidate: 6 to 16 characters,
     * not all the same) and the repeated entry. Shows the first failed rule as a toast.
     *
     * @return true when the password may be sent
     */
    public static boolean checkPassword(RootActivity activity, String password, String confirm) {
        try {
            LocalValidate.validateNewPassword(password);
        } catch (ExtraException e) {
            switch (e.getErrorCode()) {
                case LocalValidate.NEW_PASSWORD_EMPTY:
                    activity.showToast(R.string.password_is_null);
                    break;
                case LocalValidate.NEW_PASSWORD_TOO_SHORT:
                    activity.showToast(R.string.password_too_short);
                    break;
                case LocalValidate.NEW_PASSWORD_TOO_LONG:
                    activity.showToast(R.string.password_too_long);
                    break;
                default:
                    activity.showToast(R.string.password_same_character);
                    break;
            }
            return false;
        }
        if (confirm == null || confirm.isEmpty()) {
            activity.showToast(R.string.confirm_password_is_null);
            return false;
        }
        if (!password.equals(confirm)) {
            activity.showToast(R.string.password_no_equals);
            return false;
        }
        return true;
    }

    /**
     * The messages of a failed registration, by the server's error code (as NewRegStepTwoActivity
     * shows them, and the SMS code errors of RegisterVerifyStep).
     */
    static void showRegisterFail(RootActivity activity, int errorCode) {
        switch (errorCode) {
            case 99999:
                activity.showToast(R.string.register_fail_server_exception, errorCode);
                break;
            case 101002:
                activity.showToast(R.string.user_name_is_exist, errorCode);
                break;
            case 101006:
                activity.showToast(R.string.register_phone_used);
                break;
            case 101011:
                activity.showToast(R.string.verify_code_error_sms);
                break;
            case 101012:
                activity.showToast(R.string.verify_code_error_invalid);
                break;
            case 99991:
                activity.showToast(R.string.register_fail_network_exception, errorCode);
                break;
            default:
                activity.showToast(R.string.register_fail, errorCode);
                break;
        }
    }

    class RegisterTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String password;
        private int errorCode;

        RegisterTask(String password) {
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            RegistInfo info = new RegistInfo();
            String account = getAccount();
            info.setUserName(account);
            info.setPassword(password);
            // an account checked by e-mail (RegisterStepTwo) registers its e-mail, else the phone
            if (account.contains("@")) {
                info.setEmail(account);
                info.setRegType(REG_TYPE_EMAIL);
            } else {
                info.setPhoneNum(account);
                info.setRegType(REG_TYPE_PHONE);
            }
            info.setVcode(mSmsCode);
            info.setUserType(mUserType);
            info.setmAreaId(mAreaItem != null ? mAreaItem.getId() : 0);
            try {
                return RegisterController.getInstance().registUser(info);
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
                String account = getAccount();
                AppSettings.getInstance().saveCredentials(account, password);
                Intent intent = new Intent(RegisterSetPasswdStep.this, RetrieveSuccessWelcomeActivity.class);
                intent.putExtra(ConstantLogin.KEY_USERNAME, account);
                intent.putExtra(ConstantLogin.KEY_PASSWORD, password);
                intent.putExtra(ConstantLogin.KEY_LOGINTYPE, account.contains("@") ? REG_TYPE_EMAIL : REG_TYPE_PHONE);
                intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
                startActivity(intent);
                ActivityUtils.deleteAllActivity(RegisterSetPasswdStep.this);
            } else {
                showRegisterFail(RegisterSetPasswdStep.this, errorCode);
            }
        }
    }
}
