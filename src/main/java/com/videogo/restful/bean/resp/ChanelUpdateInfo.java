/*
 * Carries one int code from a JSON reply and moves it between Android components as a Parcel,
 * writing and reading that single int at the same position.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class ChanelUpdateInfo implements Parcelable {
    @Alias("code") private int code;

    public ChanelUpdateInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them, so any added field needs a read here at
     * the matching position.
     */
    protected ChanelUpdateInfo(Parcel in) {
        this.code = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
    }

    public static final Creator<ChanelUpdateInfo> CREATOR = new Creator<ChanelUpdateInfo>() {
        @Override
        public ChanelUpdateInfo createFromParcel(Parcel source) {
            return new ChanelUpdateInfo(source);
        }

        @Override
        public ChanelUpdateInfo[] newArray(int size) {
            return new ChanelUpdateInfo[size];
        }
    };

    public int getCode() {
        return code;
    }
}
