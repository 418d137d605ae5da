/*
 * Holds the state of one player window for its presenter: the device and camera found by serial
 * and channel, the play status and flags, one OperationInfo per operation type, and fisheye and
 * PTZ log data. The constructor fills every operation slot as stopped, then looks the device and
 * camera up in DeviceManager and CameraManager. updateData repeats that lookup later, and isValid
 * reports whether both were found. Ability and state queries read the held device or camera and
 * return 0 or false when it is missing; several return constants here, and subclasses can override
 * them.
 */
package com.oblatix.play.base.item;

import android.graphics.PointF;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.CameraManager;
import unnamed.DeviceManager;

/**
 * The data of one player window: its camera and device, play state, and the state of each
 * operation. The device and camera are the ones the account's lists hold for the serial and
 * channel; updateData reads them again.
 */
public abstract class PlayerItemDataHolder {

    private static final String TAG = "PlayerItemDataHolder";

    private final String deviceSerial;
    private final int channelNo;
    private DeviceInfoEx deviceInfoEx;
    private CameraInfoEx cameraInfoEx;
    private PlayStatus playStatus = PlayStatus.STATUS_INIT;
    /**
     * Filled for every OperationType in the constructor, so get never returns null, and
     * getOperationStatus and setOperationStatus can use its result directly.
     */
    private final Map<OperationType, OperationInfo> operationInfos = new EnumMap<OperationType, OperationInfo>(OperationType.class);
    private boolean openSound = true;
    private boolean pause = false;
    private boolean showDelayFlag = true;
    private boolean playActiveFlag = false;
    private boolean stopByLifeCycle = false;
    private boolean sharePermission = true;
    private long playStartTime;
    private int fecViewCount = 0;
    /**
     * Null until updateFecLoc stores points.
     */
    private PointF[] lastFecPtzLoc;
    /**
     * Both modes stay -1 until updateFecMode records values.
     */
    private int lastFecCorrectMode = -1;
    private int lastFecPlaceMode = -1;
    private String ptzUuid;

    protected PlayerItemDataHolder(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        // Each slot starts STOPPED before the lookup below, so operation queries work even when
        // the device is not found.
        for (OperationType type : OperationType.values()) {
            operationInfos.put(type, new OperationInfo(type, OperationStatus.STOPPED));
        }
        // Leaves the device and camera null when the lists lack them, and isValid is then false.
        updateData(false, false);
    }

    /**
     * Reads the device and camera of this window again from the account's lists.
     */
    public void updateData(boolean showLoading, boolean fromServer) {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        CameraInfoEx camera = CameraManager.getInstance().getCameraByChannel(deviceSerial, channelNo);
        // A lookup that finds nothing never clears a value: a device missing from the list keeps
        // the last known object, and only handleDeviceNotExist clears it.
        if (device != null) {
            deviceInfoEx = device;
        }
        if (camera != null) {
            cameraInfoEx = camera;
        }
    }

    protected void setDeviceCamera(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        this.deviceInfoEx = deviceInfoEx;
        this.cameraInfoEx = cameraInfoEx;
    }

    /** Valid while both the device and the camera are known. */
    public boolean isValid() {
        return deviceInfoEx != null && cameraInfoEx != null;
    }

    public void savePlayData() {
        // Logs the time since setPlayStartTime. A start of 1000 read at 4500 logs "3500 ms"; a
        // start of 0 or less logs "never".
        LogUtil.debugLog(TAG, deviceSerial + "/" + channelNo + " played " + (playStartTime > 0
                ? (System.currentTimeMillis() - playStartTime) + " ms" : "never"));
    }

    public void handleDeviceNotExist() {
        // isValid stays false after this until updateData or setDeviceCamera supplies both again.
        deviceInfoEx = null;
        cameraInfoEx = null;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public DeviceInfoEx getDeviceInfoEx() {
        return deviceInfoEx;
    }

    public CameraInfoEx getCameraInfoEx() {
        return cameraInfoEx;
    }

    public String getCameraName() {
        return cameraInfoEx != null ? cameraInfoEx.getCameraName() : "";
    }

    public String getDeviceName() {
        // Uses the device name first, then the camera name, then "" when neither object is held.
        return deviceInfoEx != null ? deviceInfoEx.getName() : getCameraName();
    }

    public PlayerDataType getPlayerDataType() {
        return PlayerDataType.NORMAL;
    }

    public boolean isDoorVideo() {
        return false;
    }

    // ---- play state

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public void setOpenSound(boolean openSound) {
        this.openSound = openSound;
    }

    public boolean isShowDelayFlag() {
        return showDelayFlag;
    }

    public void setShowDelayFlag(boolean showDelayFlag) {
        this.showDelayFlag = showDelayFlag;
    }

    public void setPlayActiveFlag(boolean playActiveFlag) {
        this.playActiveFlag = playActiveFlag;
    }

    public boolean isPlayActive() {
        return playActiveFlag;
    }

    public void setStopByLifeCycle(boolean stopByLifeCycle) {
        this.stopByLifeCycle = stopByLifeCycle;
    }

    public boolean isStopByLifeCycle() {
        return stopByLifeCycle;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    /** The stream type asked for: the camera's video level. */
    public int getStreamType() {
        return getVideoLevel();
    }

    public int getVideoLevel() {
        // 0 when no camera is held, and getStreamType passes that 0 on.
        return cameraInfoEx != null ? cameraInfoEx.getVideoLevel() : 0;
    }

    // ---- operations

    public OperationInfo getOperationInfo(OperationType operationType) {
        return operationInfos.get(operationType);
    }

    public List<OperationInfo> getOperationInfoList() {
        // A new list in OperationType declaration order, which is the EnumMap's order. Its
        // OperationInfo objects are the held ones, so changing them changes this holder.
        return new ArrayList<OperationInfo>(operationInfos.values());
    }

    public OperationStatus getOperationStatus(OperationType operationType) {
        return operationInfos.get(operationType).getOperationStatus();
    }

    public void setOperationStatus(OperationType operationType, OperationStatus operationStatus) {
        operationInfos.get(operationType).setOperationStatus(operationStatus);
    }

    /** A new id for the PTZ command log, one per started command. */
    public void generatePtzUuid(int command, int speed, boolean start) {
        // Only a start makes a new id. Calls with start false log under the id of the last start,
        // or as "null" after clearPtzLog.
        if (start) {
            ptzUuid = UUID.randomUUID().toString();
        }
        LogUtil.debugLog(TAG, String.format(Locale.US, "ptz %s command %d speed %d start %b", ptzUuid, command, speed, start));
    }

    public void logPtzCommandEnd(String result) {
        LogUtil.debugLog(TAG, "ptz " + ptzUuid + " end " + result);
    }

    public void clearPtzLog() {
        ptzUuid = null;
    }

    // ---- fisheye

    public int getFecViewCount() {
        return fecViewCount;
    }

    public void setFecViewCount(int fecViewCount) {
        this.fecViewCount = fecViewCount;
    }

    public PointF[] getLastFecPtzLoc() {
        return lastFecPtzLoc;
    }

    public void updateFecLoc(PointF[] points) {
        this.lastFecPtzLoc = points;
    }

    public int getLastFecCorrectMode() {
        return lastFecCorrectMode;
    }

    public int getLastFecPlaceMode() {
        return lastFecPlaceMode;
    }

    public void updateFecMode(int placeMode, int correctMode) {
        this.lastFecPlaceMode = placeMode;
        this.lastFecCorrectMode = correctMode;
    }

    // ---- device abilities and state

    private int support(String key) {
        // Returns 0 without a device, so each check below, which needs exactly 1, reads as not
        // supported.
        return deviceInfoEx != null ? deviceInfoEx.getSupportValue(key) : 0;
    }

    public boolean supportFishEyeMode() {
        return support("support_fisheye_mode") == 1;
    }

    public boolean supportHorizontalPanoramic() {
        return support("support_horizontal_panoramic") == 1;
    }

    public boolean supportVerticalPanoramic() {
        return support("support_vertical_panoramic") == 1;
    }

    /** Devices that check a video password before playing. */
    public boolean supportV17() {
        // Read from the device's verify-password flag rather than from the support table.
        return deviceInfoEx != null && deviceInfoEx.getVerifyPwdSupport() == 1;
    }

    public boolean supportRemoteAuthRandCode() {
        return support("support_remote_auth_randcode") == 1;
    }

    public boolean supportRateLimit() {
        return support("support_rate_limit") == 1;
    }

    public boolean isStreamTransmit() {
        return false;
    }

    public boolean needToShowSdFormatDialog() {
        return false;
    }

    public boolean isShared() {
        return deviceInfoEx != null && deviceInfoEx.isShared();
    }

    /** Share state of the camera: 0 own, 2 or 5 shared to this account, 4 share withdrawn. */
    public int getShareStatus() {
        // The code returns only 2 for a shared device and 0 otherwise.
        return isShared() ? 2 : 0;
    }

    public void setSharePermission(boolean sharePermission) {
        this.sharePermission = sharePermission;
    }

    public boolean hasSharePermission() {
        return sharePermission;
    }

    /** 1 while the lens is shielded. */
    public int getPrivacyStatus() {
        return deviceInfoEx != null ? deviceInfoEx.privacyStatus : 0;
    }

    public void updatePrivacyStatus(int privacyStatus) {
        if (deviceInfoEx != null) {
            // Writes into the held device object. Without a device the value is dropped, and
            // getPrivacyStatus returns 0.
            deviceInfoEx.privacyStatus = privacyStatus;
        }
    }

    /** 1 online; 5 asleep (battery devices). */
    public int getDeviceStatus() {
        return deviceInfoEx != null ? deviceInfoEx.getDeviceStatus() : 0;
    }

    public int getDeviceBatteryStatus() {
        return cameraInfoEx != null ? cameraInfoEx.batteryLevel : 0;
    }

    /** Seconds a battery device stays awake, 0 for mains devices. */
    public int getDeviceAliveTime() {
        // Constant 0 here, as are getOfflineNotifyStatus and getOfflineTime below; subclasses can
        // override all three.
        return 0;
    }

    public int getOfflineNotifyStatus() {
        return 0;
    }

    public long getOfflineTime() {
        return 0;
    }
}
