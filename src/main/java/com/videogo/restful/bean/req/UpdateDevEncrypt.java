/*
 * Holds the values of a request that changes a device's encryption: the device serial, a feature
 * code, an encryption flag as an int, a password and a validate code. The setters store values
 * unchanged with no checks, and each getter returns what was set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of UpdateDevEncrypt; the wire keys are written by its request builder.
 */
public class UpdateDevEncrypt extends BaseInfo {
    private String deviceSerial;
    /**
     * The field and its accessors spell it featurCode; renaming one without the others breaks the
     * getter/setter pairing.
     */
    private String featurCode;
    /**
     * isEncrypt is an int flag, and this class does not restrict it to 0 or 1.
     */
    private int isEncrypt;
    private String password;
    private String validateCode;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setFeaturCode(String featurCode) {
        this.featurCode = featurCode;
    }

    public String getFeaturCode() {
        return featurCode;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getValidateCode() {
        return validateCode;
    }
}
