/*
 * Holds the values of a square share request: the camera and device it concerns (camera ID,
 * serial, channel, validate code), text shown with it (title, description, tag, channel), location
 * fields and timing fields. The class declares getters only and assigns no field itself. Each
 * field therefore keeps its Java default (null, 0 or false) until written by other means.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of SquareShareInfo; the wire keys are written by its request builder.
 */
public class SquareShareInfo extends BaseInfo {
    private String cameraId;
    private String deviceSerial;
    private int channelNo;
    private String validateCode;
    private String title;
    private String description;
    private String tag;
    private String channel;
    private boolean isOpenSound;
    /**
     * timerEnabled is a String, not a boolean, so whatever text it holds is handed on as is.
     */
    private String timerEnabled;
    private String longitude;
    private String latitude;
    private String address;
    /**
     * startTime and shareLength are both strings; no parsing, unit or range is applied in this
     * class.
     */
    private String startTime;
    private String shareLength;
    private String coverUrl;
    /**
     * The two booleans use different getter forms: getIsOpenSound for isOpenSound, and isNowFlag
     * for this one.
     */
    private boolean nowFlag;
    private int squareId;

    public String getCameraId() {
        return cameraId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public String getChannel() {
        return channel;
    }

    public boolean getIsOpenSound() {
        return isOpenSound;
    }

    public String getTimerEnabled() {
        return timerEnabled;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getShareLength() {
        return shareLength;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isNowFlag() {
        return nowFlag;
    }

    public int getSquareId() {
        return squareId;
    }
}
