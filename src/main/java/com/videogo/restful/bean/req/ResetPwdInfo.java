package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of ResetPwdInfo; the wire keys are written by its request builder.
 */
public class ResetPwdInfo extends BaseInfo {
    private String account;
    private String smsCode;
    private String newPassword;

    public String getAccount() {
        return account;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
