/*
 * Describes an app release offered by the server: package size, download link, change log, version
 * name, an MD5 string and two int flags about how the update is applied. Besides being filled from
 * JSON it is Parcelable, so it can travel inside an Intent or Bundle and be rebuilt on the other
 * side. writeToParcel and the Parcel constructor move all seven fields in one fixed order, and
 * CREATOR is the hook Android uses to rebuild instances.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class RemoteVersion implements Parcelable {
    /**
     * A long, so values above Integer.MAX_VALUE fit; the parcel code matches this with writeLong
     * and readLong.
     */
    @Alias("apkSize") private long apkSize;
    @Alias("apkUrl") private String apkUrl;
    @Alias("changLog") private String changLog;
    @Alias("latestVersionName") private String latestVersionName;
    @Alias("md5") private String md5;
    @Alias("updateType") private int updateType;
    @Alias("silenceUpdate") private int silenceUpdate;

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getChangLog() {
        return changLog;
    }

    public void setChangLog(String changLog) {
        this.changLog = changLog;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getSilenceUpdate() {
        return silenceUpdate;
    }

    public void setSilenceUpdate(int silenceUpdate) {
        this.silenceUpdate = silenceUpdate;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is written out to keep new RemoteVersion() possible.
     */
    public RemoteVersion() {
    }

    /** The update screen gets the version as the Parcelable extra "client_version_info". */
    protected RemoteVersion(Parcel in) {
        // Reads in the same order writeToParcel writes: one long, four strings, two ints. Adding
        // or moving a field in one method but not the other shifts every later value.
        apkSize = in.readLong();
        apkUrl = in.readString();
        changLog = in.readString();
        latestVersionName = in.readString();
        md5 = in.readString();
        updateType = in.readInt();
        silenceUpdate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format read back by the Parcel constructor; null strings survive
        // because writeString and readString carry null.
        dest.writeLong(apkSize);
        dest.writeString(apkUrl);
        dest.writeString(changLog);
        dest.writeString(latestVersionName);
        dest.writeString(md5);
        dest.writeInt(updateType);
        dest.writeInt(silenceUpdate);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparceling; renaming it or
     * making it non-static breaks that.
     */
    public static final Creator<RemoteVersion> CREATOR = new Creator<RemoteVersion>() {
        @Override
        public RemoteVersion createFromParcel(Parcel in) {
            return new RemoteVersion(in);
        }

        @Override
        public RemoteVersion[] newArray(int size) {
            // Returns an array of the given size filled with null.
            return new RemoteVersion[size];
        }
    };
}
