package com.videogo.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import unnamed.Alias;

/**
 * A device found by serial number before adding it (/api/device/search...). The JSON names are
 * in the annotations.
 */
public class SearchDeviceInfo {
    @SerializedName("serial") @Alias("serial")
    public String serial;
    /** The serial as the add-by-Wi-Fi search returns it. */
    @SerializedName("serialNo") @Alias("serialNo")
    public String serialNo;
    @SerializedName("name") @Alias("name")
    public String name;
    @SerializedName("deviceType") @Alias("deviceType")
    public String deviceType;
    @SerializedName("subType") @Alias("subType")
    public String subType;
    @SerializedName("version") @Alias("version")
    public String version;
    /** 1 online. */
    @SerializedName("onlineStatus") @Alias("onlineStatus")
    public int onlineStatus;
    /** Above 0: already added by this account; -1: added by another account. */
    @SerializedName("addStatus") @Alias("addStatus")
    public int addStatus;
    @SerializedName("addType") @Alias("addType")
    public int addType;
    /** 3 for a device that joins by Wi-Fi configuration. */
    @SerializedName("netType") @Alias("netType")
    public int netType;
    /** Contains "DEFAULT" while the device still has its factory password. */
    @SerializedName("passwordType") @Alias("passwordType")
    public String passwordType;
    @SerializedName("crossTimezone") @Alias("crossTimezone")
    public int crossTimezone;
    @SerializedName("channelCount") @Alias("channelCount")
    public int channelCount;
    @SerializedName("supportExt") @Alias("supportExt")
    public String supportExt;

    /** The int value of a key of supportExt; 0 when missing or not JSON. */
    public int getSupportValue(String key) {
        if (TextUtils.isEmpty(supportExt)) {
            return 0;
        }
        try {
            return new JSONObject(supportExt).optInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
