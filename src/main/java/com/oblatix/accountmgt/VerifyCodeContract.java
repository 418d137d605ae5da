/*
 * Defines the link between the verification-code screen and its presenter: each Presenter method
 * starts one request, and its result comes back through a matching success and fail pair on View.
 * View extends a waiting-dialog view so the presenter can show and dismiss progress around each
 * request. Each fail callback carries a numeric code and a message.
 */
package com.oblatix.accountmgt;

import unnamed.ViewContract;

/**
 * 验证码契约类
 */
public class VerifyCodeContract {

    public interface View extends ViewContract.WaitingDialogView<Presenter> {
        //获取验证码成功
        void getVerifyCodeSuccess();

        //获取验证码失败
        void getVerifyCodeFail(int errorCode, String msg);

        //校验验证码成功
        void checkVerifyCodeSuccess();

        //校验验证码失败
        void checkVerifyCodeFail(int errorCode, String msg);

        //修改手机号码成功
        void modifyPhoneSuccess();

        //修改手机号码失败
        void modifyPhoneFail(int errorCode, String msg);

        //修改邮箱成功
        void modifyEmailSuccess();

        //修改邮箱失败
        void modifyEmailFail(int errorCode, String msg);

        //永久删除账号成功
        void deleteUserSuccess();

        //永久删除账号失败
        void deleteUserFail(int errorCode, String msg);
    }

    /**
     * The two getVerifyCode overloads differ in whether an address is sent with the type. The
     * single-argument form is used when no address is entered.
     */
    public interface Presenter extends ViewContract.Releasable {
        //获取验证码
        void getVerifyCode(String bizType);

        //获取验证码
        void getVerifyCode(String email, String mode);

        //校验验证码
        void checkVerifyCode(String account, String verifyCode, String bizType);

        //修改手机号码
        void modifyUserPhone(String newPhone, String oldVerifyMode, String oldVerifyCode, String newVerifyCode);

        //修改邮箱账号
        void modifyUserEmail(String newEmail, String oldVerifyMode, String oldVerifyCode, String newVerifyCode);

        //永久删除账号
        void deleteUsers(String verifyCode);
    }
}
