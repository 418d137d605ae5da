/*
 * Holds an SMS bind request's account, an int SMS type and a password. The password is kept as a
 * plain String and returned unchanged by its getter. The setters do no validation, and smsType
 * stays 0 when never set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetSmsBind; the wire keys are written by its request builder.
 */
public class GetSmsBind extends BaseInfo {
    private String account;
    private int smsType;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
