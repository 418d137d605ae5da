/*
 * Describes one recorded cloud file of a device channel, with its times held both as strings and
 * as millisecond longs, plus a cover picture, a download path, and crypt and checksum values.
 * Outside code can set only a few fields and reads most through getters. copy takes over a whole
 * record at once.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class CloudFile {
    @Alias("cloud") private boolean cloud;
    @Alias("positionFlag") private String positionFlag;
    @Alias("fileId") private String fileId;
    @Alias("startTime") private String startTime;
    @Alias("stopTime") private String stopTime;
    @Alias("coverPic") private String coverPic;
    @Alias("channelNo") private int channelNo;
    @Alias("keyChecksum") private String keyChecksum;
    @Alias("serial") private String serial;
    @Alias("downLoadPath") private String downLoadPath;
    @Alias("crypt") private int crypt;
    /**
     * startMillis and stopMillis sit beside the startTime and stopTime strings, and setStartTime
     * and setStopTime change only the strings, so the two forms can differ after a set.
     */
    @Alias("startMillis") private long startMillis;
    @Alias("stopMillis") private long stopMillis;
    @Alias("fileSize") private int fileSize;

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setPositionFlag(String positionFlag) {
        this.positionFlag = positionFlag;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    public String getSerial() {
        return serial;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public int getCrypt() {
        return crypt;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getStopMillis() {
        return stopMillis;
    }

    public int getFileSize() {
        return fileSize;
    }

    /** Takes over every field of the other file. */
    public void copy(CloudFile other) {
        // Copies field by field and shares String fields by reference. A null argument throws
        // NullPointerException here, before any field changes. A field added to the class needs
        // its own line below, or copies keep their old value for it.
        this.cloud = other.cloud;
        this.positionFlag = other.positionFlag;
        this.fileId = other.fileId;
        this.startTime = other.startTime;
        this.stopTime = other.stopTime;
        this.coverPic = other.coverPic;
        this.channelNo = other.channelNo;
        this.keyChecksum = other.keyChecksum;
        this.serial = other.serial;
        this.downLoadPath = other.downLoadPath;
        this.crypt = other.crypt;
        this.startMillis = other.startMillis;
        this.stopMillis = other.stopMillis;
        this.fileSize = other.fileSize;
    }
}
