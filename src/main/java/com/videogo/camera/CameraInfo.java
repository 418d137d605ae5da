/*
 * One camera's fields as the server sends them, filled from JSON by Gson through the
 * @SerializedName names, with getters over them. Server ints act as flags: isOnline, isShared and
 * isVisible compare with 1, and the permission strings are read one digit per position through
 * flagAt. Several getters return the same field (getName and getCameraName, getDeviceId and
 * getDeviceSerial, and four that return statusInfo). copy overwrites this object's fields with
 * another object's by reflection.
 */
package com.videogo.camera;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.Alias;

/**
 * One camera (a channel of a device) as the server lists it ("cameraInfos"). The JSON names are in
 * the annotations.
 */
public class CameraInfo implements Serializable {
    @SerializedName("cameraId") @Alias("cameraId")
    protected String cameraId;
    @SerializedName("cameraName") @Alias("cameraName")
    protected String cameraName;
    @SerializedName("deviceSerial") @Alias("deviceSerial")
    protected String deviceSerial;
    @SerializedName("channelNo") @Alias("channelNo")
    public int channelNo;
    /** 1 online. */
    @SerializedName("status") @Alias("status")
    protected int status;
    @SerializedName("isShared") @Alias("isShared")
    protected int isShared;
    @SerializedName("shareStatus") @Alias("shareStatus")
    public int shareStatus;
    /** How the camera was shared (2 and 5 give no voice talk). */
    @SerializedName("shareType") @Alias("shareType")
    public int shareType;
    /** The video qualities the camera offers, as the quality menus read them. */
    @SerializedName("supportDefinition") @Alias("supportDefinition")
    protected String supportDefinition;
    @SerializedName("playbackSupport") @Alias("playbackSupport")
    protected int playbackSupport;
    @SerializedName("sharerName") @Alias("sharerName")
    public String sharerName;
    /** 2 for a camera shared to this account. */
    @SerializedName("cameraType") @Alias("cameraType")
    public int cameraType;
    /**
     * Starts at 1, so an object built through its constructor reads as visible until a 0 is set or
     * read in.
     */
    @SerializedName("isVisible") @Alias("isVisible")
    protected int isVisible = 1;
    @SerializedName("videoLevel") @Alias("videoLevel")
    protected int videoLevel;
    @SerializedName("streamType") @Alias("streamType")
    protected int streamType;
    @SerializedName("liveType") @Alias("liveType")
    protected String liveType;
    @SerializedName("ticketToken") @Alias("ticketToken")
    protected String ticketToken;
    @SerializedName("extensionParas") @Alias("extensionParas")
    public String extensionParas;
    /** Permission flags by position ("1" allowed), e.g. "1101". */
    @SerializedName("permission") @Alias("permission")
    protected String permission;
    @SerializedName("modulePermission") @Alias("modulePermission")
    protected String modulePermission;
    @SerializedName("picUrl") @Alias("picUrl")
    protected String picUrl;
    @SerializedName("picUrlLion") @Alias("picUrlLion")
    protected String picUrlLion;
    @SerializedName("coverType") @Alias("coverType")
    protected int coverType;
    @SerializedName("skipCover") @Alias("skipCover")
    protected int skipCover;
    @SerializedName("cloudServiceStatus") @Alias("cloudServiceStatus")
    protected int cloudServiceStatus;
    @SerializedName("defenceScheduleStatus") @Alias("defenceScheduleStatus")
    protected int defenceScheduleStatus;
    @SerializedName("batteryLevel") @Alias("batteryLevel")
    public int batteryLevel;
    @SerializedName("groupId") @Alias("groupId")
    public int groupId;
    @SerializedName("statusInfo") @Alias("statusInfo")
    protected CameraStatusInfo statusInfo;

    public String getCameraId() {
        return cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getName() {
        return cameraName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceId() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only the exact value 1 counts as online; 0 and any other code read as offline.
     */
    public boolean isOnline() {
        return status == 1;
    }

    /**
     * Same rule as isOnline: only 1 means shared.
     */
    public boolean isShared() {
        return isShared == 1;
    }

    public boolean isVisible() {
        return isVisible == 1;
    }

    /**
     * Stores the flag back as 1 or 0, the form isVisible and isHidden read.
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible ? 1 : 0;
    }

    public boolean isHidden() {
        return !isVisible();
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getTicketToken() {
        return ticketToken;
    }

    /** The flag at a 1-based position of the permission string; 0 when missing. */
    public int getPermission(int index) {
        return flagAt(permission, index);
    }

    public int getModulePermission(int index) {
        return flagAt(modulePermission, index);
    }

    /**
     * Shared by both permission strings. Positions are 1-based: for "1101", index 1 reads
     * charAt(0) = '1' and gives 1, and index 3 gives 0. Index 5 is past the length 4 and gives 0,
     * as do index 0, a negative index and a null string.
     */
    static int flagAt(String flags, int index) {
        if (flags == null || index <= 0 || index > flags.length()) {
            return 0;
        }
        char c = flags.charAt(index - 1);
        // A digit turns into its value ('7' gives 7), so a position may hold more than 0 or 1; any
        // other character gives 0.
        return c >= '0' && c <= '9' ? c - '0' : 0;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlLion() {
        return picUrlLion;
    }

    public String getSupportDefinition() {
        return supportDefinition;
    }

    public int getPlaybackSupport() {
        return playbackSupport;
    }

    public int getCoverType() {
        return coverType;
    }

    public int getSkipCover() {
        return skipCover;
    }

    public int getCloudServiceStatus() {
        return cloudServiceStatus;
    }

    public int getDefenceScheduleStatus() {
        return defenceScheduleStatus;
    }

    public CameraStatusInfo getStatusInfo() {
        return statusInfo;
    }

    /**
     * getStatusInfo, getCameraStatus, getDefenceInfo and getChannelInfo hand out the same object,
     * so a change made through one shows through all.
     */
    public CameraStatusInfo getCameraStatus() {
        return statusInfo;
    }

    public CameraStatusInfo getDefenceInfo() {
        return statusInfo;
    }

    public CameraStatusInfo getChannelInfo() {
        return statusInfo;
    }

    /** Takes the server fields of another copy of the same camera. */
    public void copy(CameraInfo other) {
        // There is nothing to take from null, and copying onto itself changes nothing.
        if (other == null || other == this) {
            return;
        }
        // getDeclaredFields lists only the fields declared in CameraInfo, so fields a subclass
        // adds are not copied here; static and transient ones are skipped. Values are assigned as
        // they are, so afterwards both objects hold the same statusInfo object rather than two.
        for (java.lang.reflect.Field field : CameraInfo.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isTransient(mod)) {
                continue;
            }
            try {
                // Turns off Java's access check for this field, so the protected fields can be
                // read and written by reflection.
                field.setAccessible(true);
                field.set(this, field.get(other));
            } catch (IllegalAccessException e) {
                // A field that fails is reported and skipped; the loop goes on, so the other
                // fields are still copied.
                e.printStackTrace();
            }
        }
    }
}
