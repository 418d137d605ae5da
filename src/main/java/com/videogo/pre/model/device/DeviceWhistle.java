/*
 * Parcels a whistle state by hand: writeToParcel writes duration, status, deviceSerial and volume
 * in that order, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order. Reordering either side alone shifts every later value.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson bean: each field name is its JSON key.
 */
public class DeviceWhistle implements Parcelable {
    /**
     * Boxed so it can be null; writeValue and readValue carry the null through a parcel, which
     * writeInt could not.
     */
    public Integer duration;
    public int status;
    public String deviceSerial;
    public int volume;

    public DeviceWhistle() {
    }

    protected DeviceWhistle(Parcel in) {
        // readValue needs a class loader to rebuild the written Integer; this one is
        // DeviceWhistle's own.
        this.duration = (Integer) in.readValue(getClass().getClassLoader());
        this.status = in.readInt();
        this.deviceSerial = in.readString();
        this.volume = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.duration);
        dest.writeInt(this.status);
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.volume);
    }

    public static final Creator<DeviceWhistle> CREATOR = new Creator<DeviceWhistle>() {
        @Override
        public DeviceWhistle createFromParcel(Parcel source) {
            return new DeviceWhistle(source);
        }

        @Override
        public DeviceWhistle[] newArray(int size) {
            return new DeviceWhistle[size];
        }
    };

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
