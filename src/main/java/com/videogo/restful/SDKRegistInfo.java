/*
 * Carries one registration's values as public fields: the constructor copies its sixteen arguments
 * straight into the matching fields, and the getters return seven of them unchanged. Nothing is
 * checked or normalized here, so password and confirmPassword may differ and any String argument
 * may be null.
 */
package com.videogo.restful;

/**
 * What the user entered to register, handed to VideoGoApi.register.
 */
public class SDKRegistInfo {
    public String userName;
    public String password;
    public String confirmPassword;
    public int userType;
    public String contact;
    public String domicile;
    public String phoneNumber;
    public String smsCode;
    public String companyAddress;
    public String fixedPhone;
    public String email;
    /**
     * The constructor sets neither this field nor the three oAuth fields, so they stay false and
     * null until a caller assigns them directly.
     */
    public boolean enableFeatureCode;
    public String featureCode;
    public String cuName;
    public String referrals;
    public int areaId;
    public int regType;
    public String oAuth;
    public String oAuthId;
    public String oAuthAccToken;

    /**
     * The arguments follow the field order but leave out enableFeatureCode and the three oAuth
     * fields; since most arguments are adjacent Strings, two of them swapped by a caller still
     * compile and land in the wrong fields.
     */
    public SDKRegistInfo(String userName, String password, String confirmPassword, int userType,
                         String contact, String domicile, String phoneNumber, String smsCode,
                         String companyAddress, String fixedPhone, String email, String featureCode,
                         String cuName, String referrals, int areaId, int regType) {
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.userType = userType;
        this.contact = contact;
        this.domicile = domicile;
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
        this.companyAddress = companyAddress;
        this.fixedPhone = fixedPhone;
        this.email = email;
        this.featureCode = featureCode;
        this.cuName = cuName;
        this.referrals = referrals;
        this.areaId = areaId;
        this.regType = regType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getUserType() {
        return userType;
    }

    public String getContact() {
        return contact;
    }

    public String getDomicile() {
        return domicile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
