/*
 * Holds a status switch request for one device: its serial, which switch (type), which channel,
 * and the enable value. All four are setter-filled fields with no checks, so the meaning of each
 * int is left to the code that reads them.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of StatusSwitch; the wire keys are written by its request builder.
 */
public class StatusSwitch extends BaseInfo {
    private String deviceSerial;
    /**
     * An int, not a boolean; the class sets no range on it, so any value stored is returned
     * unchanged.
     */
    private int enable;
    private int type;
    private int channel;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
