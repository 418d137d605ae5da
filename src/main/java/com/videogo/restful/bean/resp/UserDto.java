/*
 * Profile of a user as the server sends it: avatar path, category and user type codes, company
 * address, contact data, home title, index code, last login device and time, location,
 * registration time, score, an area id with its text, and confusedPhone and confusedEmail next to
 * phone and email. Every time value is kept as a String, so nothing here parses or orders them.
 * Int fields start at 0 and the others at null until set. LoginRespData holds one of these as
 * userInfo.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class UserDto {
    /**
     * Stored as given; nothing here joins the path to a host.
     */
    @Alias("avatarPath") private String avatarPath;
    /**
     * category and userType are two separate int codes, with no rule linking them.
     */
    @Alias("category") private int category;
    @Alias("companyAddress") private String companyAddress;
    /**
     * contact is its own field, apart from phone, email and fixedPhone; none is derived from
     * another.
     */
    @Alias("contact") private String contact;
    @Alias("email") private String email;
    @Alias("fixedPhone") private String fixedPhone;
    @Alias("homeTitle") private String homeTitle;
    @Alias("indexCode") private String indexCode;
    @Alias("lastLoginDevice") private String lastLoginDevice;
    /**
     * lastLoginTime and registerTime are text, so comparing or sorting them is left to the caller,
     * which must parse them first.
     */
    @Alias("lastLoginTime") private String lastLoginTime;
    @Alias("location") private String location;
    @Alias("phone") private String phone;
    @Alias("registerTime") private String registerTime;
    @Alias("score") private int score;
    @Alias("userType") private int userType;
    /**
     * areaId and areaInfo are set separately, so nothing keeps the id and the text in agreement.
     */
    @Alias("areaId") private int areaId;
    @Alias("areaInfo") private String areaInfo;
    /**
     * confusedPhone and confusedEmail are independent of phone and email; setting one pair leaves
     * the other unchanged.
     */
    @Alias("confusedPhone") private String confusedPhone;
    @Alias("confusedEmail") private String confusedEmail;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getLastLoginDevice() {
        return lastLoginDevice;
    }

    public void setLastLoginDevice(String lastLoginDevice) {
        this.lastLoginDevice = lastLoginDevice;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getConfusedPhone() {
        return confusedPhone;
    }

    public void setConfusedPhone(String confusedPhone) {
        this.confusedPhone = confusedPhone;
    }

    public String getConfusedEmail() {
        return confusedEmail;
    }

    public void setConfusedEmail(String confusedEmail) {
        this.confusedEmail = confusedEmail;
    }
}
