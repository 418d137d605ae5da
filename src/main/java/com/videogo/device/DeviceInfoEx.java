package com.videogo.device;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.pre.model.device.VTMInfo;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.MD5Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.Alias;

/**
 * One device of the account (camera, recorder, box, hub...). The fields marked with
 * {@code @SerializedName}/{@code @Alias} come from the server under that JSON name (the device
 * list, {@code /api/device/...}); Gson and ReflectionUtils.populateFromJson both fill them. The
 * rest is state kept by the app while it runs.
 *
 * Capabilities: {@code supportExt} is a JSON object of "support_xxx" keys, {@code supportExtShort}
 * a '|'-separated list read by 1-based position (the same two forms as DeviceConfigInfo).
 */
public class DeviceInfoEx extends DeviceInfo implements Parcelable {

    /** Position of the disk state in {@link #statusFlags}. */
    private static final int STATUS_FLAG_DISK = 1;

    @SerializedName("deviceSerial") @Alias("deviceSerial")
    private String deviceSerial;
    @SerializedName("name") @Alias("name")
    private String name;
    /** Full model string, e.g. "CS-W2D-1". */
    @SerializedName("deviceType") @Alias("deviceType")
    private String deviceType;
    @SerializedName("deviceSubType") @Alias("deviceSubType")
    private String deviceSubType;
    @SerializedName("model") @Alias("model")
    private String model;
    @SerializedName("deviceTypeCode") @Alias("deviceTypeCode")
    private String deviceTypeCode;
    @SerializedName("version") @Alias("version")
    private String version;
    /** 1 online, anything else offline. */
    @SerializedName("status") @Alias("status")
    public int status;
    @SerializedName("defence") @Alias("defence")
    private int defence;
    @SerializedName("defenceMode") @Alias("defenceMode")
    private int defenceMode;
    @SerializedName("alarmSoundMode") @Alias("alarmSoundMode")
    private int alarmSoundMode;
    @SerializedName("isEncrypt") @Alias("isEncrypt")
    private int isEncrypt;
    /** MD5 of the device password, as the server knows it. */
    @SerializedName("passwordMd5") @Alias("passwordMd5")
    private String passwordMd5;
    @SerializedName("supportExt") @Alias("supportExt")
    private String supportExt;
    @SerializedName("supportExtShort") @Alias("supportExtShort")
    private String supportExtShort;
    @SerializedName("channelNumber") @Alias("channelNumber")
    private int channelNumber;
    @SerializedName("channelNo") @Alias("channelNo")
    private int channelNo;
    @SerializedName("cameraNum") @Alias("cameraNum")
    private int cameraCount;
    @SerializedName("casIp") @Alias("casIp")
    private String casIp;
    @SerializedName("casPort") @Alias("casPort")
    private int casPort;
    @SerializedName("localIp") @Alias("localIp")
    private String localIp;
    @SerializedName("localCmdPort") @Alias("localCmdPort")
    private int localPort;
    @SerializedName("localStreamPort") @Alias("localStreamPort")
    private int localStreamPort;
    /** 1 when the device answers on its LAN address from here. */
    @SerializedName("localDirect") @Alias("localDirect")
    private int localDirect;
    @SerializedName("netIp") @Alias("netIp")
    private String netIp;
    @SerializedName("netCmdPort") @Alias("netCmdPort")
    private int netPort;
    @SerializedName("netStreamPort") @Alias("netStreamPort")
    private int netStreamPort;
    @SerializedName("netDirect") @Alias("netDirect")
    private int netDirect;
    @SerializedName("ttsIp") @Alias("ttsIp")
    private String ttsIp;
    @SerializedName("ttsPort") @Alias("ttsPort")
    public int ttsPort;
    @SerializedName("permanentKey") @Alias("permanentKey")
    private String permanentKey;
    @SerializedName("encryptServerIp") @Alias("encryptServerIp")
    private String encryptServerIp;
    @SerializedName("encryptServerPort") @Alias("encryptServerPort")
    private int encryptServerPort;
    @SerializedName("devNetEncryptVersion") @Alias("devNetEncryptVersion")
    private int devNetEncryptVersion;
    @SerializedName("secondaryServerFlag") @Alias("secondaryServerFlag")
    private int secondaryServerFlag;
    @SerializedName("secondaryServerIp") @Alias("secondaryServerIp")
    private String secondaryServerIp;
    @SerializedName("secondaryServerPort") @Alias("secondaryServerPort")
    private int secondaryServerPort;
    @SerializedName("relatedDeviceSerial") @Alias("relatedDeviceSerial")
    private String relatedDeviceSerial;
    @SerializedName("relatedChannelNo") @Alias("relatedChannelNo")
    private int relatedChannelNo;
    @SerializedName("relatedDeviceType") @Alias("relatedDeviceType")
    private int relatedDeviceType;
    @SerializedName("belongSerial") @Alias("belongSerial")
    private String belongSerial;
    /** Status characters by position; position 1 is the disk state ("0" normal). */
    @SerializedName("statusFlags") @Alias("statusFlags")
    private String statusFlags;
    /** The disk state as the device list sends it; statusFlags, when set, takes precedence. */
    @SerializedName("diskStatus") @Alias("diskStatus")
    private Integer diskStatus;
    @SerializedName("diskNum") @Alias("diskNum")
    private int diskNum;
    @SerializedName("cloudStatus") @Alias("cloudStatus")
    private int cloudStatus;
    @SerializedName("cloudServiceStatus") @Alias("cloudServiceStatus")
    private int cloudServiceStatus;
    @SerializedName("cloudPartState") @Alias("cloudPartState")
    private int cloudPartState;
    @SerializedName("cloudSwitchState") @Alias("cloudSwitchState")
    private int cloudSwitchState;
    @SerializedName("cloudType") @Alias("cloudType")
    public int cloudType;
    @SerializedName("cloudServiceState") @Alias("cloudServiceState")
    public int cloudServiceState;
    @SerializedName("cloudValidDate") @Alias("cloudValidDate")
    public String cloudValidDate;
    @SerializedName("cloudFlag") @Alias("cloudFlag")
    public int cloudFlag;
    @SerializedName("upgradeStatus") @Alias("upgradeStatus")
    private int upgradeStatus;
    @SerializedName("upgradeProgress") @Alias("upgradeProgress")
    public int upgradeProgress;
    /** 1 when a newer firmware is offered. */
    @SerializedName("needUpgrade") @Alias("needUpgrade")
    private int needUpgrade;
    @SerializedName("privateStatus") @Alias("privateStatus")
    public int privacyStatus;
    @SerializedName("exceptionState") @Alias("exceptionState")
    private int exceptionState;
    @SerializedName("offlineNotify") @Alias("offlineNotify")
    public int offlineNotifyStatus;
    @SerializedName("callNoDisturbStatus") @Alias("callNoDisturbStatus")
    private int callNoDisturbStatus;
    @SerializedName("permissionType") @Alias("permissionType")
    private int permissionType;
    /** Cloud state code; "9" and "" stand for no cloud service on an offline device. */
    @SerializedName("stateCode") @Alias("stateCode")
    private String stateCode;
    @SerializedName("storageInfo") @Alias("storageInfo")
    private String storageInfo;
    @SerializedName("picUrl") @Alias("picUrl")
    public String devicePicUrl;
    @SerializedName("panoramicPicUrl") @Alias("panoramicPicUrl")
    public String panoramicPicUrl;
    @SerializedName("groupId") @Alias("groupId")
    public int groupId;
    @SerializedName("shared") @Alias("shared")
    private boolean shared;
    @SerializedName("customized") @Alias("customized")
    private int customized;
    @SerializedName("settingLockState") @Alias("settingLockState")
    public int settingLockState;
    @SerializedName("timeZoneCode") @Alias("timeZoneCode")
    public int timeZoneCode;
    @SerializedName("timeFormat") @Alias("timeFormat")
    public int timeFormat;
    @SerializedName("timePattern") @Alias("timePattern")
    public int timePattern;
    @SerializedName("daylightSaving") @Alias("daylightSaving")
    public int daylightSaving;
    @SerializedName("language") @Alias("language")
    public String language;
    @SerializedName("vtmSyncEnabled") @Alias("vtmSyncEnabled")
    public int vtmSyncEnabled;
    @SerializedName("vtmDomain") @Alias("vtmDomain")
    public String vtmDomain;
    @SerializedName("vtmPreferredDomain") @Alias("vtmPreferredDomain")
    public String vtmPreferredDomain;
    @SerializedName("vtmPort") @Alias("vtmPort")
    public int vtmPort;

    /** 3 for a device that joins by Wi-Fi configuration. */
    @SerializedName("netType") @Alias("netType")
    private int netType;

    // Switches (1 on, 0 off, -1 unknown), filled from the switch-status and device-status calls;
    // the 4G ones from the device answer's switch list (copy).
    public int lightStatus;
    public int sleepStatus;
    public int mobileNetworkSwitch;
    public int humanDetectStatus;
    public int autoSleepStatus;
    public int infraredLightStatus;
    public int lightFlickerStatus;
    public int statusLampStatus = -1;
    public int routeStatusLightStatus;
    public int audioStatus;
    public int audioOnOff;
    public int dataRoamingEnable;
    public int cellularNetworkEnable;
    public int defencePlanStatus;
    public int soundLocalizationStatus;
    public int switchType1Status;
    public int switchType2Status;
    public int switchType7Status;
    public int switchType8Status;
    public int switchType9Status;
    public int switchType11Status;
    public int switchType12Status;
    public int switchType23Status;
    public int switchType25Status;
    public int switchType303Status;
    /** The device's switches as the device list answers them: 35 cellular data, 34 data roaming. */
    @SerializedName("switchStatus") @Alias("switchStatus")
    private List<DeviceSwitchStatus> switchStatus;
    /** Battery, 4G, PIN and the like, as the device list answers them. */
    @SerializedName("extStatus") @Alias("extStatus")
    public DeviceStatus deviceStatus;
    /** The detection plan of a camera model, as the device list answers it. */
    @SerializedName("defencePlan") @Alias("defencePlan")
    public DefencePlanInfo defencePlan;
    public DeviceWifiInfo wifiInfo;
    public DeviceWifiInfo netInfo;
    public String levelPicUrl;
    public int keepAlive;

    // Keys for the CAS server, fetched per device (getDevOperationCodeEx).
    public transient String operationCode;
    public transient String encryptKey;
    public transient int encryptType;
    public transient String operationKey;

    // Passwords known on this phone.
    private transient String password;
    private transient boolean passwordVerified;
    /** The password the device encrypts pictures and video with. */
    @SerializedName("encryptPwd") @Alias("encryptPwd")
    public String encryptPassword;
    public transient String oldPassword;
    /** A password that matched an encrypted recording, kept until the device password changes. */
    public transient String recordPassword;
    /** The same for encrypted cloud files. */
    public transient String cloudPassword;
    /** The verification code printed on the device. */
    @SerializedName("validateCode") @Alias("validateCode")
    public String verifyCode;
    public transient int verifyCodeStatus;
    public transient int decryptErrorCount;

    public transient int upgradeErrorCode;
    public transient boolean refreshing;
    public transient int refreshErrorCode;
    private transient boolean linked;

    // Play state.
    private transient int realPlayType;
    private transient int playStatus;
    public transient int playType;
    public transient boolean preconnected;
    public transient boolean preconnectedByType6;
    public transient int preconnectRetryCount;
    public transient boolean hasPreStream;
    public transient boolean isPreRealPlayed;
    public transient boolean p2pConnected;
    public transient boolean lanPlayed;
    public transient boolean netSdkLan;
    private transient long preRealPlayTime;
    public transient boolean vtmResolved;
    public transient String vtmResolvedIP;
    public transient long vtmResolveTime;
    public transient long vtmInfoUpdateTime;
    private transient int forceStreamType;

    // Device SDK login (LAN / NetSDK play and PTZ).
    private transient int netSdkUserId = -1;
    private transient int netSdkUsers;
    public transient NET_DVR_DEVICEINFO_V30 lanLoginInfo;
    /** What the device said about itself at LAN login; null before. */
    public transient LanAbility lanAbility;
    public transient LanDeviceInfo lanDeviceInfo;

    private transient List<CameraInfoEx> cameraList;
    public List<DeviceInfoEx> subDeviceList;
    public List<PeripheralInfo> peripheralInfos;

    private transient JSONObject supportJson;
    private transient String[] supportShortValues;

    public DeviceInfoEx() {
    }

    // ----- identity

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceId() {
        return deviceSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The camera list's invite row (CameraListActivity.INVITE_INFOS) has no type: its serial names it. */
    public String getDeviceType() {
        return deviceType != null ? deviceType : deviceSerial;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    /** The full model string; the device type when the server sent no model. */
    public String getModel() {
        return TextUtils.isEmpty(model) ? deviceType : model;
    }

    public String getDeviceTypeCode() {
        return deviceTypeCode == null ? "" : deviceTypeCode;
    }

    /** The numeric type code, as the client reports send it; -1 when the code is not a number. */
    public int getDeviceTypeId() {
        try {
            return Integer.parseInt(getDeviceTypeCode().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(deviceType, getSupportValue("support_related_device"));
    }

    public DeviceModel getProductType() {
        return getDeviceModel();
    }

    /** The picture of the model, from the running application's resources. */
    public Drawable getDeviceDrawable() {
        return android.app.ActivityThread.currentApplication().getResources()
                .getDrawable(getDeviceModel().getDrawable1ResId());
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // ----- state

    public boolean isOnline() {
        return status == 1;
    }

    public boolean isOffline() {
        return !isOnline();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOnlineStatus(int status) {
        this.status = status;
    }

    public int getDeviceStatus() {
        return status;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public boolean isDefenceOn() {
        return defence != 0;
    }

    /** Arming can be changed only on an online device that supports it. */
    public boolean isDefenceAvailable() {
        return isOnline() && getSupportValue("support_defence") == 1;
    }

    public int getDefenceMode() {
        return defenceMode;
    }

    public void setDefenceMode(int defenceMode) {
        this.defenceMode = defenceMode;
    }

    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }

    public int getWarningTone() {
        return alarmSoundMode;
    }

    public void setWarningTone(int warningTone) {
        this.alarmSoundMode = warningTone;
    }

    public int getNetType() {
        return netType;
    }

    public int getExceptionState() {
        return exceptionState;
    }

    public int getCallNoDisturbStatus() {
        return callNoDisturbStatus;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public String getStateCode() {
        return stateCode == null ? "" : stateCode;
    }

    public String getStorageInfo() {
        return storageInfo;
    }

    public int getOfflineNotify() {
        return offlineNotifyStatus;
    }

    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotifyStatus = offlineNotify;
    }

    public void setPrivateStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isCustomized() {
        return customized == 1;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Back to "not known yet" for every switch, as for a device newly taken into the list. */
    public void initStatus() {
        sleepStatus = -1;
        statusLampStatus = -1;
        offlineNotifyStatus = -1;
        defencePlanStatus = -1;
        deviceStatus = null;
    }

    /**
     * Status characters by position. Setting past the end pads with '0'; e.g. setting index 1 of
     * "" to '2' gives "02".
     */
    public void setStatusFlag(int index, char value) {
        StringBuilder flags = new StringBuilder(statusFlags == null ? "" : statusFlags);
        while (flags.length() <= index) {
            flags.append('0');
        }
        flags.setCharAt(index, value);
        statusFlags = flags.toString();
    }

    /** The one-character disk state, or "" when the device never reported it. */
    public String getDiskStatus() {
        if (statusFlags == null || statusFlags.length() <= STATUS_FLAG_DISK) {
            return diskStatus == null ? "" : String.valueOf(diskStatus);
        }
        return statusFlags.substring(STATUS_FLAG_DISK, STATUS_FLAG_DISK + 1);
    }

    public int getDiskNum() {
        return diskNum;
    }

    // ----- upgrade

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setNeedUpgrade(int needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade == 1;
    }

    public boolean hasUpgrade() {
        return isNeedUpgrade();
    }

    /** Upgrade states 0 (downloading) and 1 (upgrading) are the running ones. */
    public boolean isUpgrading() {
        return upgradeStatus == 0 || upgradeStatus == 1;
    }

    public void setUpgradeErrorCode(int upgradeErrorCode) {
        this.upgradeErrorCode = upgradeErrorCode;
    }

    // ----- capabilities

    /**
     * The int value of a "support_xxx" key of supportExt; 0 when the key is missing, not a number
     * or supportExt is not JSON.
     */
    public int getSupportValue(String key) {
        JSONObject json = getSupportJson();
        return json == null ? 0 : json.optInt(key, 0);
    }

    /**
     * The value at a 1-based position of supportExtShort; 0 when missing, not a number or
     * negative. With "1|-2|x", position 1 gives 1 and positions 2, 3 and 4 give 0.
     */
    public int getSupportValue(int index) {
        if (supportShortValues == null && !TextUtils.isEmpty(supportExtShort)) {
            supportShortValues = supportExtShort.split("\\|");
        }
        if (supportShortValues == null || index <= 0 || index > supportShortValues.length) {
            return 0;
        }
        try {
            return Math.max(Integer.parseInt(supportShortValues[index - 1].trim()), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSupportInt(String key) {
        return getSupportValue(key);
    }

    /** The raw value of a key of supportExt, "" when missing. */
    public String getSupportString(String key) {
        JSONObject json = getSupportJson();
        return json == null ? "" : json.optString(key, "");
    }

    public String getCapability(String key) {
        return getSupportString(key);
    }

    public int getCapabilityInt(String key) {
        return getSupportValue(key);
    }

    public String getCapabilityString(String key) {
        return getSupportString(key);
    }

    public int getFeatureSupport(String key) {
        return getSupportValue(key);
    }

    public int getAbilityValue(String key) {
        return getSupportValue(key);
    }

    public boolean isSupport(String key) {
        return getSupportValue(key) == 1;
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
        this.supportJson = null;
    }

    private JSONObject getSupportJson() {
        if (supportJson == null && !TextUtils.isEmpty(supportExt)) {
            try {
                supportJson = new JSONObject(supportExt);
            } catch (Exception e) {
                return null;
            }
        }
        return supportJson;
    }

    public boolean isSupportSleep() {
        return getSupportValue("support_sleep") == 1;
    }

    public int getSupportCloud() {
        return getSupportValue("support_cloud");
    }

    public int getSupportWifi() {
        return getSupportValue("support_wifi");
    }

    public int getSupportAddIpc() {
        return getSupportValue("support_add_ipc");
    }

    public int getSupportRelatedDevice() {
        return getSupportValue("support_related_device");
    }

    /** 1 when this device works through another one (relatedDeviceSerial), as N1/R1 channels do. */
    public int getRelatedDeviceSupport() {
        return TextUtils.isEmpty(relatedDeviceSerial) ? 0 : 1;
    }

    public int getPreconnectSupport() {
        return getSupportValue("support_preconnect");
    }

    public int getVerifyPwdSupport() {
        return getSupportValue("support_verify_pwd");
    }

    public boolean isSupportVideoMode() {
        return getSupportValue("support_video_mode") == 1;
    }

    public boolean isSupportVerifyCode() {
        return getSupportValue("support_modify_pwd") == 1;
    }

    public boolean isBatteryDevice() {
        return getSupportValue("support_battery_manage") == 1;
    }

    /** A recorder or box: more than one channel. */
    public boolean isMultiChannelDevice() {
        return channelNumber > 1;
    }

    public boolean isMultiType() {
        return getSupportValue("support_multi_type") == 1;
    }

    public boolean isDetectionHidden() {
        return getSupportValue("support_defence") == 0;
    }

    public boolean isLoadingHidden() {
        return !isOnline();
    }

    /** The server knows the device firmware (a version was reported). */
    public boolean isSupportedVersion() {
        return !TextUtils.isEmpty(version);
    }

    public boolean isDecryptCloudPasswordResetEnabled() {
        return getSupportValue("support_modify_pwd") == 1;
    }

    public boolean isSupportP2P(CameraInfoEx cameraInfo) {
        return getSupportValue("support_p2p_mode") == 1 && cameraInfo != null && !cameraInfo.isShared();
    }

    // ----- channels and cameras

    public int getChannelCount() {
        return channelNumber;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getCameraCount() {
        return cameraCount;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public int getInviteCount() {
        return cameraCount;
    }

    public List<CameraInfoEx> getCameraList() {
        return cameraList;
    }

    public void setCameraList(List<CameraInfoEx> cameraList) {
        this.cameraList = cameraList == null ? null : new ArrayList<CameraInfoEx>(cameraList);
    }

    public void clearCameraList() {
        cameraList = null;
    }

    /** The camera of the given channel, or null. */
    public CameraInfoEx getCameraInfo(int channelNo) {
        List<CameraInfoEx> cameras = cameraList;
        if (cameras != null) {
            for (CameraInfoEx camera : cameras) {
                if (camera.getChannelNo() == channelNo) {
                    return camera;
                }
            }
        }
        return null;
    }

    public CameraInfoEx getCameraInfoEx(int channelNo) {
        return getCameraInfo(channelNo);
    }

    public void deleteCamera(int channelNo) {
        List<CameraInfoEx> cameras = cameraList;
        if (cameras != null) {
            List<CameraInfoEx> left = new ArrayList<CameraInfoEx>();
            for (CameraInfoEx camera : cameras) {
                if (camera.getChannelNo() != channelNo) {
                    left.add(camera);
                }
            }
            cameraList = left;
        }
    }

    public List<DeviceInfoEx> getSubDevices() {
        return subDeviceList;
    }

    public void removeDetector(String detectorSerial) {
        List<PeripheralInfo> peripherals = peripheralInfos;
        if (peripherals != null && detectorSerial != null) {
            List<PeripheralInfo> left = new ArrayList<PeripheralInfo>();
            for (PeripheralInfo peripheral : peripherals) {
                if (!detectorSerial.equalsIgnoreCase(peripheral.serial)) {
                    left.add(peripheral);
                }
            }
            peripheralInfos = left;
        }
    }

    public String getRelatedDeviceSerial() {
        return relatedDeviceSerial;
    }

    public String getRelatedSerial() {
        return relatedDeviceSerial;
    }

    public int getRelatedChannelNo() {
        return relatedChannelNo;
    }

    public int getRelatedDeviceType() {
        return relatedDeviceType;
    }

    public String getBelongSerial() {
        return belongSerial;
    }

    public void setBelongSerial(String belongSerial) {
        this.belongSerial = belongSerial;
    }

    // ----- cloud

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setCloudServiceStatus(int cloudServiceStatus) {
        this.cloudServiceStatus = cloudServiceStatus;
    }

    public int getCloudPartState() {
        return cloudPartState;
    }

    public void setCloudPartState(int cloudPartState) {
        this.cloudPartState = cloudPartState;
    }

    public int getCloudSwitchState() {
        return cloudSwitchState;
    }

    // ----- addresses

    public String getCasIp() {
        return casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getLocalStreamPort() {
        return localStreamPort;
    }

    public int getLocalDirect() {
        return localDirect;
    }

    public String getNetIp() {
        return netIp;
    }

    public int getNetPort() {
        return netPort;
    }

    public int getStreamPort() {
        return netStreamPort;
    }

    public int getNetDirect() {
        return netDirect;
    }

    public String getTtsIP() {
        return ttsIp;
    }

    public String getPermanentKey() {
        return permanentKey;
    }

    public String getEncryptServerIp() {
        return encryptServerIp;
    }

    public int getEncryptServerPort() {
        return encryptServerPort;
    }

    public int getDevNetEncryptVersion() {
        return devNetEncryptVersion;
    }

    public int getSecondaryServerFlag() {
        return secondaryServerFlag;
    }

    public String getSecondaryServerIp() {
        return secondaryServerIp;
    }

    public int getSecondaryServerPort() {
        return secondaryServerPort;
    }

    /** Folder part for files stored per device: the CAS server that serves it. */
    public String getPlatformServer() {
        return casIp;
    }

    public void setVTMInfo(VTMInfo vtmInfo) {
        vtmInfoUpdateTime = System.currentTimeMillis();
        if (vtmInfo != null) {
            forceStreamType = vtmInfo.getForceStreamType();
        }
    }

    // ----- passwords and encryption

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public int getEncryptStatus() {
        return isEncrypt;
    }

    public void setEncryptStatus(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getPassword() {
        return password;
    }

    /** The device password typed on this phone; verified tells whether the device accepted it. */
    public void setPassword(String password, boolean verified) {
        if (!TextUtils.equals(this.password, password)) {
            recordPassword = null;
            cloudPassword = null;
        }
        this.password = password;
        this.passwordVerified = verified;
    }

    public String getPasswordMd5() {
        return passwordMd5;
    }

    public void setPasswordMd5(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }

    /** The double MD5 of the encryption password, as the pages that check it compare; empty when none is set. */
    public String getEncryptPassword() {
        return TextUtils.isEmpty(encryptPassword) ? encryptPassword : MD5Util.md5(MD5Util.md5(encryptPassword));
    }

    public void saveEncryptPassword(String encryptPassword) {
        this.oldPassword = this.encryptPassword;
        this.encryptPassword = encryptPassword;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey, boolean verified) {
        this.encryptKey = encryptKey;
        this.passwordVerified = verified;
    }

    /** The newest password known for decrypting pictures and files of this device. */
    public String getNewestPassword() {
        if (!TextUtils.isEmpty(encryptPassword)) {
            return encryptPassword;
        }
        return !TextUtils.isEmpty(password) ? password : verifyCode;
    }

    public String getDecryptKey() {
        return getNewestPassword();
    }

    public String getValidateKey() {
        return passwordMd5;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public boolean isVerifyCodeDecryptFailed() {
        return verifyCodeStatus == 1;
    }

    // ----- play state

    public int getRealPlayType() {
        return realPlayType;
    }

    public void setRealPlayType(int realPlayType) {
        this.realPlayType = realPlayType;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isPaused() {
        return playStatus == 2;
    }

    public void setPreconnected(boolean preconnected) {
        this.preconnected = preconnected;
    }

    public void setP2PConnected(boolean p2pConnected) {
        this.p2pConnected = p2pConnected;
    }

    /** A pre-play older than 30 s no longer counts. */
    public boolean isPreRealPlayInvalid() {
        return !isPreRealPlayed || System.currentTimeMillis() - preRealPlayTime > 30 * 1000;
    }

    /** True when the camera can be pre-played over P2P and this device keeps no live pre-play. */
    public boolean checkPreP2PRealPlay(CameraInfoEx cameraInfo) {
        if (cameraInfo == null || !isSupportP2P(cameraInfo) || !isOnline()) {
            return false;
        }
        if (isPreRealPlayInvalid()) {
            preRealPlayTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void clearStreamPlayType() {
        realPlayType = 0;
        preconnected = false;
    }

    public void clearPlayStatus() {
        playStatus = 0;
        isPreRealPlayed = false;
        preRealPlayTime = 0;
    }

    public boolean isForceStreamTypeVtdu() {
        return forceStreamType == 1;
    }

    // ----- device SDK login (LAN play, PTZ)

    /** LAN login is tried only when the device said it is reachable on its LAN address. */
    public boolean isLanLoginAvailable() {
        return localDirect == 1 && !TextUtils.isEmpty(localIp);
    }

    /**
     * Logs in to the device SDK once and returns the user id; later calls reuse it.
     *
     * @throws HCNetSDKException with 330000 plus the SDK error (330001 wrong password)
     */
    public synchronized int login() throws HCNetSDKException {
        if (netSdkUserId >= 0) {
            return netSdkUserId;
        }
        // a device of the LAN list (LanDeviceManage) signs in at its found address with the user's login there
        LanDeviceInfo found = lanDeviceInfo;
        boolean lan = found != null || isLanLoginAvailable();
        String ip = found != null ? found.ip : lan ? localIp : netIp;
        int port = found != null ? found.port : lan ? localPort : netPort;
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        HCNetSDK sdk = HCNetSDK.getInstance();
        int userId = found != null ? sdk.NET_DVR_Login_V30(ip, port, found.userName, found.password, info)
                : sdk.NET_DVR_Login_V30(ip, port, "admin", password == null ? "" : password, info);
        if (userId < 0) {
            throw new HCNetSDKException("login " + deviceSerial, 330000 + sdk.NET_DVR_GetLastError());
        }
        netSdkUserId = userId;
        netSdkLan = lan;
        lanLoginInfo = info;
        return userId;
    }

    public synchronized void logout() {
        if (netSdkUserId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(netSdkUserId);
            netSdkUserId = -1;
            netSdkUsers = 0;
        }
    }

    /** A player takes the device SDK login; the last one to give it back logs out. */
    public synchronized int loginForPlay(Object player, boolean lanOnly) throws HCNetSDKException {
        if (lanOnly && !isLanLoginAvailable()) {
            throw new HCNetSDKException("no lan " + deviceSerial, 330000 + HCNetSDK.NET_DVR_NETWORK_FAIL_CONNECT);
        }
        int userId = login();
        netSdkUsers++;
        return userId;
    }

    public synchronized void logoutForPlay(Object player) {
        if (netSdkUsers > 0) {
            netSdkUsers--;
        }
        if (netSdkUsers == 0) {
            logout();
        }
    }

    /** Tries the LAN login in the background so that the next play can use it. */
    public synchronized void checkLanLogin() {
        if (isLanLoginAvailable()) {
            try {
                login();
            } catch (HCNetSDKException e) {
                netSdkUserId = -1;
            }
        }
    }

    /** The device SDK numbers digital channels from 33 for recorders reached through the cloud. */
    public int getNetSdkChannelNo(int channelNo, boolean p2p) {
        if (!p2p && isMultiChannelDevice() && lanLoginInfo != null && channelNo > lanLoginInfo.byChanNum) {
            return channelNo + 32 - lanLoginInfo.byChanNum;
        }
        return channelNo;
    }

    // ----- copy and parcel

    /** Takes the server fields of another copy of the same device; local state stays. */
    public void copy(DeviceInfoEx other) {
        if (other == null || other == this) {
            return;
        }
        DeviceInfoEx from = GSON.fromJson(GSON.toJson(other), DeviceInfoEx.class);
        String keepPassword = password;
        for (java.lang.reflect.Field field : DeviceInfoEx.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isTransient(mod)
                    || !field.isAnnotationPresent(SerializedName.class)) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(from));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        password = keepPassword;
        supportJson = null;
        supportShortValues = null;
        if (switchStatus != null) {
            for (DeviceSwitchStatus item : switchStatus) {
                if (item.getType() == 35) {
                    cellularNetworkEnable = mobileNetworkSwitch = item.getStatus();
                } else if (item.getType() == 34) {
                    dataRoamingEnable = item.getStatus();
                }
            }
        }
    }

    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
        dest.writeString(password);
        dest.writeString(operationCode);
        dest.writeString(encryptKey);
        dest.writeInt(encryptType);
    }

    public static final Creator<DeviceInfoEx> CREATOR = new Creator<DeviceInfoEx>() {
        @Override
        public DeviceInfoEx createFromParcel(Parcel source) {
            DeviceInfoEx info = GSON.fromJson(source.readString(), DeviceInfoEx.class);
            info.password = source.readString();
            info.operationCode = source.readString();
            info.encryptKey = source.readString();
            info.encryptType = source.readInt();
            return info;
        }

        @Override
        public DeviceInfoEx[] newArray(int size) {
            return new DeviceInfoEx[size];
        }
    };

    /** Disks and PTZ of a device reached on the LAN. */
    public static class LanAbility {
        public int diskNum;
        /** 1 when the device has a PTZ. */
        public int ptz;
    }
}
