/*
 * Holds what a login request returns: session and user identifiers, a set of int switches, the
 * minute, second and limit ints, the area domain and a phone string, plus nested user objects and
 * a list of BindTerminal entries. All fields are private and reached through get, is and set
 * methods. Until set, String, list and object fields are null, int fields are 0 and transferring
 * is false, so a key the answer leaves out reads back as those values.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class LoginRespData {
    /**
     * The field and its setter keep the upper-case name SSP, which matches the key exactly.
     */
    @Alias("SSP") private int SSP;
    @Alias("bindTerminal") private int bindTerminal;
    @Alias("openTerminal") private int openTerminal;
    /**
     * sessionId and userId are plain strings; nothing here checks that they are present or
     * non-empty.
     */
    @Alias("sessionId") private String sessionId;
    @Alias("userId") private String userId;
    /**
     * Switches such as enableP2P, enableUserCloud and https are ints, not booleans, so callers
     * compare numbers rather than test a flag.
     */
    @Alias("enableP2P") private int enableP2P;
    @Alias("enableUserCloud") private int enableUserCloud;
    @Alias("userCode") private String userCode;
    @Alias("https") private int https;
    @Alias("minute") private int minute;
    @Alias("second") private int second;
    @Alias("authType") private String authType;
    @Alias("userBindType") private int userBindType;
    @Alias("cloudserviceShield") private int cloudserviceShield;
    /**
     * This is the one boolean field, so its getter is isTransferring rather than a get method.
     */
    @Alias("transferring") private boolean transferring;
    @Alias("areaDomain") private String areaDomain;
    @Alias("userInfo") private UserDto userInfo;
    @Alias("hikCloudUser") private HikCloudUser hikCloudUser;
    @Alias("limit") private int limit;
    /**
     * Independent of the phone field inside userInfo; setting one leaves the other unchanged.
     */
    @Alias("phone") private String phone;
    /**
     * getBindTerminalList returns this stored list, not a copy, so a caller's changes to it show
     * in this object.
     */
    @Alias("bindTerminalList") private List<BindTerminal> bindTerminalList;

    public void setSSP(int SSP) {
        this.SSP = SSP;
    }

    public int getBindTerminal() {
        return bindTerminal;
    }

    public void setBindTerminal(int bindTerminal) {
        this.bindTerminal = bindTerminal;
    }

    public int getOpenTerminal() {
        return openTerminal;
    }

    public void setOpenTerminal(int openTerminal) {
        this.openTerminal = openTerminal;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEnableP2P() {
        return enableP2P;
    }

    public void setEnableP2P(int enableP2P) {
        this.enableP2P = enableP2P;
    }

    public void setEnableUserCloud(int enableUserCloud) {
        this.enableUserCloud = enableUserCloud;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setHttps(int https) {
        this.https = https;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public int getUserBindType() {
        return userBindType;
    }

    public void setUserBindType(int userBindType) {
        this.userBindType = userBindType;
    }

    public int getCloudserviceShield() {
        return cloudserviceShield;
    }

    public void setCloudserviceShield(int cloudserviceShield) {
        this.cloudserviceShield = cloudserviceShield;
    }

    public boolean isTransferring() {
        return transferring;
    }

    public void setTransferring(boolean transferring) {
        this.transferring = transferring;
    }

    public String getAreaDomain() {
        return areaDomain;
    }

    public void setAreaDomain(String areaDomain) {
        this.areaDomain = areaDomain;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDto userInfo) {
        this.userInfo = userInfo;
    }

    public void setHikCloudUser(HikCloudUser hikCloudUser) {
        this.hikCloudUser = hikCloudUser;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<BindTerminal> getBindTerminalList() {
        return bindTerminalList;
    }

    public void setBindTerminalList(List<BindTerminal> bindTerminalList) {
        this.bindTerminalList = bindTerminalList;
    }
}
