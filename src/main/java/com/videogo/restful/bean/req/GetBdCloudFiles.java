package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetBdCloudFiles; the wire keys are written by its request builder.
 */
public class GetBdCloudFiles extends BaseInfo {
    private String deviceId;
    private String startTime;
    private String endTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
