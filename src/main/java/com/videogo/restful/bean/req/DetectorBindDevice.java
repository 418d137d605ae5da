package com.videogo.restful.bean.req;

/**
 * Request fields of DetectorBindDevice (the detector's serials come from BaseDetectorInfo); the wire
 * keys are written by its request builder.
 */
public class DetectorBindDevice extends BaseDetectorInfo {
    private String ipcSerial;
    private String operation;

    public String getIpcSerial() {
        return ipcSerial;
    }

    public void setIpcSerial(String ipcSerial) {
        this.ipcSerial = ipcSerial;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
