package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of InfoDevOp; the wire keys are written by its request builder.
 */
public class InfoDevOp extends BaseInfo {
    private int operationType;
    private String detail;
    private String deviceSerial;

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
