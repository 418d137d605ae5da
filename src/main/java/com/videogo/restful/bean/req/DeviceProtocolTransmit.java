package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DeviceProtocolTransmit; the wire keys are written by its request builder.
 */
public class DeviceProtocolTransmit extends BaseInfo {
    private String deviceSerial;
    private String transferXml;
    private String cmd;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getTransferXml() {
        return transferXml;
    }

    public String getCmd() {
        return cmd;
    }
}
