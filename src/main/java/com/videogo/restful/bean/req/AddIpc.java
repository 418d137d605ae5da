/*
 * Holds four String request values that only the constructors set, since the class has no setters;
 * the getters return them unchanged.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of AddIpc; the wire keys are written by its request builder.
 */
public class AddIpc extends BaseInfo {
    private String deviceSerial;
    private String ipcSerial;
    private String channelNo;
    private String ipcPassword;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getIpcSerial() {
        return ipcSerial;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getIpcPassword() {
        return ipcPassword;
    }

    /**
     * Leaves all four fields null.
     */
    public AddIpc() {
    }

    public AddIpc(String deviceSerial, String ipcSerial, String channelNo, String ipcPassword) {
        this.deviceSerial = deviceSerial;
        this.ipcSerial = ipcSerial;
        this.channelNo = channelNo;
        this.ipcPassword = ipcPassword;
    }

    /**
     * Stores channelNo as decimal text, so 2 becomes "2", and leaves ipcPassword null.
     */
    public AddIpc(String deviceSerial, String ipcSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.ipcSerial = ipcSerial;
        this.channelNo = String.valueOf(channelNo);
    }
}
