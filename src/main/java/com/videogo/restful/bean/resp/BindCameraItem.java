/*
 * Carries one bound camera's sub-serial from a JSON answer and lets it be passed in an Android
 * Parcel. The single string is written and read back in the same position. If a field is added,
 * writeToParcel and the Parcel constructor must change together and keep the same order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class BindCameraItem implements Parcelable {
    @Alias("devSubSerial") private String devSubSerial;

    /**
     * Leaves devSubSerial null until it is filled from JSON.
     */
    public BindCameraItem() {
    }

    protected BindCameraItem(Parcel in) {
        this.devSubSerial = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, only the one string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.devSubSerial);
    }

    public static final Creator<BindCameraItem> CREATOR = new Creator<BindCameraItem>() {
        @Override
        public BindCameraItem createFromParcel(Parcel source) {
            return new BindCameraItem(source);
        }

        @Override
        public BindCameraItem[] newArray(int size) {
            return new BindCameraItem[size];
        }
    };

    public String getDevSubSerial() {
        return devSubSerial;
    }
}
