package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of CameraCover; the wire keys are written by its request builder.
 */
public class CameraCover extends BaseInfo {
    private String cameraId;
    private String puid;
    private String chan;
    private String uploadType;
    private String data;

    public String getCameraId() {
        return cameraId;
    }

    public String getPuid() {
        return puid;
    }

    public String getChan() {
        return chan;
    }

    public String getUploadType() {
        return uploadType;
    }

    public String getData() {
        return data;
    }
}
