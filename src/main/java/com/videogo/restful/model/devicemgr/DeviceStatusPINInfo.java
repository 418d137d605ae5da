/*
 * Holds a device's PIN state, read from the JSON keys enable, code, leftunlock and status. Three
 * are ints and code is text. Each getter and setter pair only reads or writes its field, with no
 * checks or conversion.
 */
package com.videogo.restful.model.devicemgr;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DeviceStatusPINInfo {
    @Alias("enable") private int enable;
    @Alias("code") private String code;
    /**
     * leftunlock is kept exactly as the JSON int. This class gives no meaning or range to its
     * values.
     */
    @Alias("leftunlock") private int leftunlock;
    @Alias("status") private int status;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLeftunlock() {
        return leftunlock;
    }

    public void setLeftunlock(int leftunlock) {
        this.leftunlock = leftunlock;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
