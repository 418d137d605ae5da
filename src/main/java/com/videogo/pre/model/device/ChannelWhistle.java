/*
 * Holds the whistle setting of one channel of a device. The whistle requests and responses carry
 * it in JSON, and it moves between components as a Parcelable.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson bean: each field name is its JSON key.
 */
public class ChannelWhistle implements Parcelable {
    public int status;
    public String deviceSerial;
    public String channel;

    public ChannelWhistle() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: status, deviceSerial, channel.
     * Changing one order without the other scrambles the values.
     */
    protected ChannelWhistle(Parcel in) {
        this.status = in.readInt();
        this.deviceSerial = in.readString();
        this.channel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.deviceSerial);
        dest.writeString(this.channel);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel, so its
     * name and public static form must stay.
     */
    public static final Creator<ChannelWhistle> CREATOR = new Creator<ChannelWhistle>() {
        @Override
        public ChannelWhistle createFromParcel(Parcel source) {
            return new ChannelWhistle(source);
        }

        @Override
        public ChannelWhistle[] newArray(int size) {
            return new ChannelWhistle[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getChannel() {
        return channel;
    }
}
