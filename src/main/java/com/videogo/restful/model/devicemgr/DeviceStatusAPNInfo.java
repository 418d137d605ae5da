/*
 * Holds a device's access point settings, read from the JSON keys apn, user and passwd. Each
 * getter and setter only reads or writes its own field, with no checks.
 */
package com.videogo.restful.model.devicemgr;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DeviceStatusAPNInfo {
    @Alias("apn") private String apn;
    @Alias("user") private String user;
    /**
     * The field keeps the spelling passwd to match its JSON key.
     */
    @Alias("passwd") private String passwd;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
