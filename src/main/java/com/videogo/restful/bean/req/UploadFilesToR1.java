/*
 * Describes the file an UploadFilesToR1 request names: device serial, file id, type, name,
 * creation time, length and sender type, all held as strings. The class offers only getters and
 * assigns no field itself. Each value therefore stays null unless written by other means.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of UploadFilesToR1; the wire keys are written by its request builder.
 */
public class UploadFilesToR1 extends BaseInfo {
    private String deviceSerial;
    private String fileId;
    private String fileType;
    private String fileName;
    private String createTime;
    /**
     * length is a String, so no number parsing or overflow check happens here.
     */
    private String length;
    private String senderType;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLength() {
        return length;
    }

    public String getSenderType() {
        return senderType;
    }
}
