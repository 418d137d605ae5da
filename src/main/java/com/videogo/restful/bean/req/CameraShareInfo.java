package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of CameraShareInfo; the wire keys are written by its request builder.
 */
public class CameraShareInfo extends BaseInfo {
    private String cameraId;
    private String deviceSN;
    private int channelNo;
    private int squareId;

    public String getCameraId() {
        return cameraId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getSquareId() {
        return squareId;
    }
}
