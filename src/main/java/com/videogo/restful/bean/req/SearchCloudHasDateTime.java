/*
 * Holds the four values a cloud-record date search sends: a device serial and channel number, a
 * file type and a search date string. Callers fill it through the setters, and each getter returns
 * the field as set. An unset int stays 0 and an unset string stays null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of SearchCloudHasDateTime; the wire keys are written by its request builder.
 */
public class SearchCloudHasDateTime extends BaseInfo {
    private int channelNo;
    private String deviceSerial;
    private int fileType;
    /**
     * Kept as a String, so this class neither parses nor checks the date's format.
     */
    private String searchDate;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
