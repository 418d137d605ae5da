package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of CloudPartInfo; the wire keys are written by its request builder.
 */
public class CloudPartInfo extends BaseInfo {
    private String deviceSerial;
    private int channelNo;
    private String searchDate;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getSearchDate() {
        return searchDate;
    }
}
