/*
 * Holds registration input as private fields behind accessors, with no validation, defaults or
 * constructor, so an unset string reads as null and an unset int as 0. Only some fields have
 * setters; the rest have getters alone.
 */
package com.videogo.register;

/**
 * What the registration screens collect for one new account (RegisterController.registUser and
 * NewRegStepTwoActivity turn it into an SDKRegistInfo). userType 0 is a family user, whose area
 * is familyAreaId; any other type is a company user, whose area is companyareaId.
 */
public class RegistInfo {

    private String userName;
    private String password;
    /**
     * Defaults to 0, so an instance whose type is never set is treated as a family user and its
     * area is read from familyAreaId.
     */
    private int userType;
    private String contact;
    private String familyAreaId;
    private String companyareaId;
    private String phoneNum;
    private String vcode;
    private String companyAddress;
    private String mFixedPhone;
    private String email;
    private String referrals;
    /**
     * mAreaId is an int, separate from the two String area ids chosen by userType.
     */
    private int mAreaId;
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

    /**
     * Stored exactly as given; nothing here hashes, trims or checks it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Any int is accepted; every non-zero value means a company user, so 1 and 2 alike select
     * companyareaId.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getContact() {
        return contact;
    }

    public String getFamilyAreaId() {
        return familyAreaId;
    }

    public String getCompanyareaId() {
        return companyareaId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getmFixedPhone() {
        return mFixedPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public int getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(int mAreaId) {
        this.mAreaId = mAreaId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}
