/*
 * Collects all inputs for account registration in one mutable bean of nineteen fields. They cover
 * credentials, contact and address data, an SMS code, feature-code options, an OAuth identity,
 * referrals, area and type values. Each field has exactly one getter and one setter, which store
 * and return the value without checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of RegistInfo; the wire keys are written by its request builder.
 */
public class RegistInfo extends BaseInfo {
    private String userName;
    private String password;
    /**
     * userType, areaId and regType are ints that read as 0 until set, so an unset value and an
     * explicit 0 look the same through their getters.
     */
    private int userType;
    private String email;
    private String contact;
    private String domicile;
    private String phoneNumber;
    /**
     * This field is named smsCode, while LoginInfo's field is named smCode. Code that copies
     * values between the two beans must map these fields by hand.
     */
    private String smsCode;
    private String companyAddress;
    private String fixedPhone;
    /**
     * enableFeatureCode and featureCode are independent fields: setting one does not change the
     * other, and the boolean defaults to false.
     */
    private boolean enableFeatureCode;
    private String featureCode;
    private String cuName;
    /**
     * These three OAuth fields mirror those in OAuthBind and default to null, so a registration
     * without a third-party login can leave them unset.
     */
    private String OAuth;
    private String OAuthId;
    private String OAuthAccToken;
    private String referrals;
    private int areaId;
    private int regType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    /**
     * The boolean accessor uses the get prefix rather than is. JavaBeans introspection accepts the
     * get form for boolean properties as well.
     */
    public boolean getEnableFeatureCode() {
        return enableFeatureCode;
    }

    public void setEnableFeatureCode(boolean enableFeatureCode) {
        this.enableFeatureCode = enableFeatureCode;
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

    public String getOAuth() {
        return OAuth;
    }

    public void setOAuth(String OAuth) {
        this.OAuth = OAuth;
    }

    public String getOAuthId() {
        return OAuthId;
    }

    public void setOAuthId(String OAuthId) {
        this.OAuthId = OAuthId;
    }

    public String getOAuthAccToken() {
        return OAuthAccToken;
    }

    public void setOAuthAccToken(String OAuthAccToken) {
        this.OAuthAccToken = OAuthAccToken;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
