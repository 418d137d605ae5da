/*
 * Read-only holder for a cloud-file query: device serial, channel number, file type, a start and
 * end time kept as strings, and a page start with a page size. No setter or constructor is
 * declared, so each getter reports whatever value its field currently holds.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetCloudFiles; the wire keys are written by its request builder.
 */
public class GetCloudFiles extends BaseInfo {
    private String deviceSerial;
    private int channelNo;
    private int fileType;
    private String startTime;
    private String endTime;
    /**
     * pageStart is a String while pageSize is an int, so the paging start and the page size are
     * carried as different types.
     */
    private String pageStart;
    private int pageSize;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getFileType() {
        return fileType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }
}
