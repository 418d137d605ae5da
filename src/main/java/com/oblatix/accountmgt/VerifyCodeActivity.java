/*
 * Shows a screen where the user enters a verification code, and runs one of five flows chosen by
 * the biz-type extra: confirming the old phone or email, binding a new phone or email, or
 * permanently deleting the account. onCreate reads the intent extras into fields and asks the
 * presenter to send a code. onNextClick sends the typed code to be checked, and the presenter
 * answers through the View callbacks here. A successful old-contact check forwards to
 * InputPhoneEmailActivity with the old type and code. Those values come back through the
 * new-contact flows into the modify calls. A successful modify or delete updates the stored
 * account data and leaves the screen.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.localmgt.accountsecurity.PermanentlyDeleteSuccessActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.GlobalVariable;

import unnamed.AppSettings;
import unnamed.UserManager;

/**
 * 验证码界面Activity
 */
public class VerifyCodeActivity extends BaseVerifyV3Activity implements
        VerifyCodeContract.View {

    private static final String TAG = "VerifyCodeActivity";

    /**
     * Set from the intent in onCreate, so it may become null. Every comparison uses the literal as
     * the receiver, so a null or unknown type simply matches no branch anywhere in this class.
     */
    private String mType = ""; // 请求验证码类型
    private String mEmailOrPhone;
    /**
     * Read only by the new-phone and new-email flows, which pass it with mOldCheckcode to the
     * modify calls as proof of the earlier old-contact check.
     */
    private String mOldBizType; // 原验证码类型
    private String mOldCheckcode; //原验证码
    /**
     * Read only in the USER_DELETE flow: 28 selects the phone tip, 29 the mailbox tip, and any
     * other value finishes the screen.
     */
    private int mSendto; // 发给（手机-28 | 邮箱-29）

    private VerifyCodePresenter mPresenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter gets this activity both as its Context and as its View, so every request
        // result comes back through the callbacks below.
        setPresenter(new VerifyCodePresenter(this, this));
        // 从上一个界面传过来的手机号或邮箱参数
        mEmailOrPhone = getIntent().getStringExtra(
                "com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO");
        // 从上一个界面传过来的原验证码
        mOldCheckcode = getIntent().getStringExtra("com.annkenovaEXTRA_OLD_VERIFYCODE");
        // 从上一个界面传过来的原验证码类型
        mOldBizType = getIntent().getStringExtra("com.annkenovaEXTRA_OLD_VERIFYCODE_BIZ_TYPE");
        // 获取验证码类型
        mType = getIntent().getStringExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE");
        setTitle(R.string.register_input_verify_code);
        // Old-contact types request a code by type alone, while new-contact types also send the
        // entered address through the two-argument overload. A type matching no branch leaves the
        // screen without a request.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
            // 原手机号码输入框界面参数请求的验证码
            setTip(getString(R.string.verify_code_sent_to_phonenumber));
            setSubTip(mEmailOrPhone);
            // The old-contact flows show a next button because another input screen follows. The
            // new-contact and delete flows show complete because their check ends the flow.
            setNext(R.string.next_button_txt);
            getPresenter().getVerifyCode(mType);
        } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            // 原邮箱输入框界面参数请求的验证码
            setTip(getString(R.string.verify_code_sent_to_mailbox));
            setSubTip(mEmailOrPhone);
            setNext(R.string.next_button_txt);
            getPresenter().getVerifyCode(mType);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            // 新手机号码输入框界面参数请求的验证码
            setTip(getString(R.string.verify_code_sent_to_new_phonenumber));
            setSubTip(mEmailOrPhone);
            setNext(R.string.complete_txt);
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        } else if ("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            // 新邮箱输入框界面参数请求的验证码
            setTip(getString(R.string.verify_code_sent_to_new_mailbox));
            setSubTip(mEmailOrPhone);
            setNext(R.string.complete_txt);
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            // 永久删除账号
            mSendto = getIntent().getIntExtra(
                    "com.annkenovaEXTRA_VERIFYCODE_SEND_TO", 0);
            // 0 is the default returned when the send-to extra is absent.
            if (mSendto == 0) {
                finish();
            }
            if (mSendto == 28) {
                setTip(getString(R.string.verify_code_sent_to_phonenumber));
            } else if (mSendto == 29) {
                setTip(getString(R.string.verify_code_sent_to_mailbox));
            } else {
                finish();
            }
            setSubTip(mEmailOrPhone);
            setNext(R.string.complete_txt);
            // Like the old-contact flows, deletion requests its code by type only, with no
            // address.
            getPresenter().getVerifyCode(mType);
        }
    }

    @Override
    protected void onTitlteBackClick() {
        // The title-bar back arrow behaves the same as the system back action.
        onBackPressed();
    }

    @Override
    public void onNextClick() {
        // Old-contact and delete flows pass an empty account, which makes the presenter's
        // checkVerifyCode use the type-only check endpoint. New-contact flows pass the address,
        // which selects the account-based check.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
            // 原手机号码验证码校验
            getPresenter().checkVerifyCode("", getVerifyCode(), mType);
        } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            // 原邮箱验证码校验
            getPresenter().checkVerifyCode("", getVerifyCode(), mType);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            // 新手机号码修改
            getPresenter().checkVerifyCode(mEmailOrPhone, getVerifyCode(), mType);
        } else if ("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            // 新邮箱修改
            getPresenter().checkVerifyCode(mEmailOrPhone, getVerifyCode(), mType);
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            // 永久删除账号验证码校验
            getPresenter().checkVerifyCode("", getVerifyCode(), mType);
        }
    }

    @Override
    public void regetVerifyCode() {
        // Repeats exactly the request onCreate made for the same type, so a resend reaches the
        // same endpoint and address.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType) ||
                "UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mType);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType) ||
                "UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mType);
        }
    }

    @Override
    public void checkVerifyCodeFail(int errorCode, String message) {
        // The server message is ignored here; only the numeric code chooses the toast.
        handleChcekFail(errorCode);
    }

    @Override
    public void checkVerifyCodeSuccess() {
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
            // 跳转到新手机号码界面输入
            Intent intent = new Intent(VerifyCodeActivity.this, InputPhoneEmailActivity.class);
            // All incoming extras are copied first so the next screen keeps the phone or email and
            // other values. The two puts below then overwrite the old type and old code with the
            // current flow's type and entered code.
            intent.putExtras(getIntent().getExtras());
            // These keys are the same ones onCreate reads into mOldBizType and mOldCheckcode,
            // which the new-contact flows later hand to the modify calls.
            intent.putExtra("com.annkenovaEXTRA_OLD_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_PHONE");
            intent.putExtra("com.annkenovaEXTRA_OLD_VERIFYCODE", getVerifyCode());
            startActivity(intent);
        } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            // 跳转到新邮箱界面输入
            Intent intent = new Intent(VerifyCodeActivity.this, InputPhoneEmailActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("com.annkenovaEXTRA_OLD_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_EMAIL");
            intent.putExtra("com.annkenovaEXTRA_OLD_VERIFYCODE", getVerifyCode());
            startActivity(intent);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            // 新手机号码校验后进行绑定
            getPresenter().modifyUserPhone(mEmailOrPhone, mOldBizType, mOldCheckcode, getVerifyCode());
        } else if ("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            // 新邮箱校验后进行绑定
            getPresenter().modifyUserEmail(mEmailOrPhone, mOldBizType, mOldCheckcode, getVerifyCode());
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            // 永久删除账号验证码校验后进行删除账号
            getPresenter().deleteUsers(getVerifyCode());
        }

    }

    @Override
    public void getVerifyCodeFail(int errorCode, String message) {
        // On failure the resend control is enabled at once. On success the timer is started
        // instead (getVerifyCodeSuccess).
        handleGetCheckCodeFail(errorCode);
        enableRegetVerifyCode();
    }

    @Override
    public void getVerifyCodeSuccess() {
        startTimer();
    }

    @Override
    public void modifyPhoneSuccess() {
        showToast(R.string.modify_phone_success);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String userName = AppSettings.getInstance().userName;
        // The saved login name is checked against the old phone before setPhone below overwrites
        // it. If the user signs in with that phone (case-insensitive), the login name becomes the
        // new number; a user signing in by email keeps their name. An empty stored phone skips the
        // update.
        if (!TextUtils.isEmpty(userInfo.getPhone()) && userInfo.getPhone().equalsIgnoreCase(userName) && "UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            AppSettings.getInstance().setUserName(mEmailOrPhone);
        }
        userInfo.setPhone(mEmailOrPhone);
        UserManager.getInstance().setUserInfo(userInfo);
        Intent intent = new Intent(VerifyCodeActivity.this, AccountMgtActivity.class);
        // CLEAR_TOP brings back the existing account screen and drops the screens above it,
        // including this flow's input screens, and finish closes this one too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void modifyPhoneFail(int errorCode, String message) {
        // 101006 gets its own toast. Any other code shows the message with the code appended, e.g.
        // message "x" with code 100000 gives "x100000", and a null or empty message gives just
        // "100000".
        if (errorCode == 101006) {
            showToast(R.string.register_get_only_once);
        } else {
            showToast((TextUtils.isEmpty(message) ? "" : message) + String.valueOf(errorCode));
        }
    }

    @Override
    public void modifyEmailSuccess() {
        showToast(R.string.modify_email_success);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String userName = AppSettings.getInstance().userName;
        // Same order as the phone case: compare the saved login name with the old email before
        // setEmail replaces it, and only in the new-email flow.
        if (!TextUtils.isEmpty(userInfo.getEmail()) && userInfo.getEmail().equalsIgnoreCase(userName) && "UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            AppSettings.getInstance().setUserName(mEmailOrPhone);
        }
        userInfo.setEmail(mEmailOrPhone);
        UserManager.getInstance().setUserInfo(userInfo);
        Intent intent = new Intent(VerifyCodeActivity.this, AccountMgtActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void modifyEmailFail(int errorCode, String message) {
        // 101026 gets its own toast. Other codes show the message followed by the code, as in
        // modifyPhoneFail.
        if (errorCode == 101026) {
            showToast(R.string.register_email_get_only_once);
        } else {
            showToast((TextUtils.isEmpty(message) ? "" : message) + String.valueOf(errorCode));
        }
    }

    @Override
    public void deleteUserFail(int errorCode, String message) {
        // The error code is passed along with the string resource to showToast.
        showToast(R.string.permanently_delete_fail, errorCode);
    }

    @Override
    public void deleteUserSuccess() {
        // Local account data is wiped after the server confirms deletion: saved user name and
        // password are emptied, the user config is reset, the user info is nulled, and the global
        // user info entry is removed.
        AppSettings.getInstance().setUserName("");
        AppSettings.getInstance().saveEncryptedPassword("");
        // 清除本地账号信息
        UserManager userManager = UserManager.getInstance();
        userManager.userConfig = new UserConfig();
        userManager.userInfo = null;
        GlobalVariable.USER_INFO.remove();
        Intent intent = new Intent(VerifyCodeActivity.this, PermanentlyDeleteSuccessActivity.class);
        // CLEAR_TOP removes any of this app's screens above the result screen, and finish closes
        // this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Maps check failures to toasts. Any code not listed, including the presenter's fallback
     * 100000, gets the generic check-failed message.
     */
    private void handleChcekFail(int errorCode) {
        switch (errorCode) {
            case 101008:
                showToast(R.string.phone_num_illegal);
                break;
            case 101011:
                showToast(R.string.register_verify_code_is_incorrect);
                break;
            case 101012:
                showToast(R.string.verify_code_invalid);
                break;
            case 101013:
                showToast(R.string.login_user_name_error);
                break;
            case 101041:
                showToast(R.string.too_frequent_try_again);
                break;
            case 101043:
                // 验证码已失效，请重新获取验证码
                showToast(R.string.register_code_reget_tip);
                break;
            default:
                showToast(R.string.verify_code_check_fail);
                break;
        }
    }

    /**
     * Maps failures of a code request to toasts. Unlisted codes, such as the fallback 100000, use
     * the default case, which also passes the code to showToast.
     */
    private void handleGetCheckCodeFail(int errorCode) {

        switch (errorCode) {
            case 101010:
                showToast(R.string.register_get_verify_code_fail);
                break;
            case 101006:
                showToast(R.string.register_get_only_once);
                break;
            case 101041:
                showToast(R.string.too_frequent_try_again);
                break;
            case 101013:
                // For 101013 the message depends on the cloud-domain flag in AppSettings.
                if (AppSettings.getInstance().isCloudDomain()) {
                    showToast(R.string.login_user_name_error_russia);
                } else {
                    showToast(R.string.user_phone_not_exist);
                }
                break;
            case 101026:
                showToast(R.string.register_email_get_only_once);
                break;
            case 99990:
                showToast(R.string.no_permission);
                break;
            default:
                showToast(R.string.register_get_verify_code_fail, errorCode);
                break;
        }
    }

}
