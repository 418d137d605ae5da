package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import unnamed.Alias;

/**
 * A detector (sensor) hung on a hub or camera. Sent by the server in the detector lists under the
 * JSON names below.
 */
public class PeripheralInfo implements Parcelable {
    /** The device the detector belongs to. */
    @SerializedName("deviceSerial") @Alias("deviceSerial")
    public String deviceSerial;
    @SerializedName("serial") @Alias("serial")
    public String serial;
    @SerializedName("detectorId") @Alias("detectorId")
    public int detectorId;
    /** The detector type string (see DetectorType). */
    @SerializedName("type") @Alias("type")
    public String type;
    /** {@link #type} looked up once by the list that shows it. */
    public transient DetectorType detectorType;
    @SerializedName("model") @Alias("model")
    public String model;
    @SerializedName("picUrl") @Alias("picUrl")
    public String picUrl;
    @SerializedName("name") @Alias("name")
    public String name;
    @SerializedName("customName") @Alias("customName")
    public String customName;
    @SerializedName("defaultName") @Alias("defaultName")
    public String defaultName;
    @SerializedName("homeGuard") @Alias("homeGuard")
    public boolean homeGuard;
    @SerializedName("awayGuard") @Alias("awayGuard")
    public boolean awayGuard;
    @SerializedName("sleepGuard") @Alias("sleepGuard")
    public boolean sleepGuard;
    @SerializedName("homeModeEnabled") @Alias("homeModeEnabled")
    public boolean homeModeEnabled;
    @SerializedName("outdoorModeEnabled") @Alias("outdoorModeEnabled")
    public boolean outdoorModeEnabled;
    @SerializedName("sleepModeEnabled") @Alias("sleepModeEnabled")
    public boolean sleepModeEnabled;
    @SerializedName("inHomeDefence") @Alias("inHomeDefence")
    public boolean inHomeDefence;
    @SerializedName("outHomeDefence") @Alias("outHomeDefence")
    public boolean outHomeDefence;
    @SerializedName("closeDefence") @Alias("closeDefence")
    public boolean closeDefence;
    /** 1 when the detector is offline. */
    @SerializedName("offlineStatus") @Alias("offlineStatus")
    public int offlineStatus;
    /** 1 when the detector is alarming. */
    @SerializedName("alarmStatus") @Alias("alarmStatus")
    public int alarmStatus;
    /** 1 when the battery is low. */
    @SerializedName("batteryStatus") @Alias("batteryStatus")
    public int batteryStatus;

    public PeripheralInfo() {
    }

    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<PeripheralInfo> CREATOR = new Creator<PeripheralInfo>() {
        @Override
        public PeripheralInfo createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), PeripheralInfo.class);
        }

        @Override
        public PeripheralInfo[] newArray(int size) {
            return new PeripheralInfo[size];
        }
    };
}
