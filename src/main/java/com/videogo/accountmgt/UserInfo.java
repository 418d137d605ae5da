package com.videogo.accountmgt;

import java.io.Serializable;

/**
 * The signed-in user as the app shows and edits it (filled from the server's user record by
 * VideoGoApi.convertUserInfo). {@code flag} tells AccountModifyActivity which field is being
 * edited (21 nickname, 10 contact, 12 fixed phone, 13 company address, 11 phone, 17 email).
 */
public class UserInfo implements Serializable {
    private String userId;
    private String userName;
    private int userType;
    private int userMicroportal;
    private String phone;
    private String email;
    /** Phone and email with their middle hidden, as the server sends them for display. */
    private String confusedPhone;
    private String confusedEmail;
    private String nickName;
    private String contact;
    private String fixedPhone;
    private String companyAddress;
    private String location;
    private String avaterPath;
    private String fullAvaterPath;
    private int areaId;
    private String areaInfo;
    private int flag;

    /**
     * Takes every field of another copy but {@code flag}, so that holders of this object see the new values; the flag
     * is this app's mark of the field being edited, which a refresh from the server must not undo.
     */
    public void copy(UserInfo other) {
        if (other == null || other == this) {
            return;
        }
        userId = other.userId;
        userName = other.userName;
        userType = other.userType;
        userMicroportal = other.userMicroportal;
        phone = other.phone;
        email = other.email;
        confusedPhone = other.confusedPhone;
        confusedEmail = other.confusedEmail;
        nickName = other.nickName;
        contact = other.contact;
        fixedPhone = other.fixedPhone;
        companyAddress = other.companyAddress;
        location = other.location;
        avaterPath = other.avaterPath;
        fullAvaterPath = other.fullAvaterPath;
        areaId = other.areaId;
        areaInfo = other.areaInfo;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getUserMicroportal() { return userMicroportal; }
    public void setUserMicroportal(int userMicroportal) { this.userMicroportal = userMicroportal; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getConfusedPhone() { return confusedPhone; }
    public void setConfusedPhone(String confusedPhone) { this.confusedPhone = confusedPhone; }
    public String getConfusedEmail() { return confusedEmail; }
    public void setConfusedEmail(String confusedEmail) { this.confusedEmail = confusedEmail; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getFixedPhone() { return fixedPhone; }
    public void setFixedPhone(String fixedPhone) { this.fixedPhone = fixedPhone; }
    public String getCompanyAddress() { return companyAddress; }
    public void setCompanyAddress(String companyAddress) { this.companyAddress = companyAddress; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getAvaterPath() { return avaterPath; }
    public void setAvaterPath(String avaterPath) { this.avaterPath = avaterPath; }
    public String getFullAvaterPath() { return fullAvaterPath; }
    public void setFullAvaterPath(String fullAvaterPath) { this.fullAvaterPath = fullAvaterPath; }
    public int getAreaId() { return areaId; }
    public void setAreaId(int areaId) { this.areaId = areaId; }
    public String getAreaInfo() { return areaInfo; }
    public void setAreaInfo(String areaInfo) { this.areaInfo = areaInfo; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
}
