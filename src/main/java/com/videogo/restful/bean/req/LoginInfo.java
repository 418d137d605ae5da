/*
 * Gathers every login input in one mutable object: account, password, featureCode, cuName, OAuth,
 * smCode and imageCode, all strings. Each field has a matching getter and setter that store and
 * return the value as is. Any field the caller does not set stays null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of LoginInfo; the wire keys are written by its request builder.
 */
public class LoginInfo extends BaseInfo {
    private String account;
    private String featureCode;
    private String cuName;
    /**
     * Kept as a plain String and handed back unchanged by getPassword; this class applies no
     * hashing or masking of its own.
     */
    private String password;
    private String OAuth;
    private String smCode;
    private String imageCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getCuName() {
        return cuName;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOAuth() {
        return OAuth;
    }

    public void setOAuth(String OAuth) {
        this.OAuth = OAuth;
    }

    public String getSmCode() {
        return smCode;
    }

    public void setSmCode(String smCode) {
        this.smCode = smCode;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
