/*
 * Holds the common fields of a shared video and moves them through an Android Parcel. The Parcel
 * constructor reads the eight strings in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds an instance from that stream. A subclass's Parcel constructor must call this one before
 * reading its own fields. Its writeToParcel must likewise call this one before writing its own, so
 * the positions line up.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Alias;

/**
 * Fields every shared video has, filled from JSON by ReflectionUtils.populateFromJson (each
 * @Alias names its JSON key). Subclasses write their own fields after these in writeToParcel.
 */
public class BaseVideoInfo implements Parcelable {

    @Alias("videoId")
    public String videoId;

    @Alias("title")
    public String title;

    @Alias("videoCoverUrl")
    public String videoCoverUrl;

    @Alias("ysProtoUrl")
    public String ysProtoUrl;

    @Alias("ownerId")
    public String ownerId;

    @Alias("ownerName")
    public String ownerName;

    @Alias("nickname")
    public String nickname;

    @Alias("ownerAvatar")
    public String ownerAvatar;

    public BaseVideoInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Reordering, adding or removing
     * a field on one side only shifts every later value into the wrong field.
     */
    protected BaseVideoInfo(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.videoCoverUrl = in.readString();
        this.ysProtoUrl = in.readString();
        this.ownerId = in.readString();
        this.ownerName = in.readString();
        this.nickname = in.readString();
        this.ownerAvatar = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel; only strings are.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.videoCoverUrl);
        dest.writeString(this.ysProtoUrl);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerName);
        dest.writeString(this.nickname);
        dest.writeString(this.ownerAvatar);
    }

    /**
     * CREATOR always builds a plain BaseVideoInfo, so a subclass needs its own CREATOR to come
     * back as its own type.
     */
    public static final Creator<BaseVideoInfo> CREATOR = new Creator<BaseVideoInfo>() {
        @Override
        public BaseVideoInfo createFromParcel(Parcel source) {
            return new BaseVideoInfo(source);
        }

        @Override
        public BaseVideoInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null, as the Creator contract
            // expects.
            return new BaseVideoInfo[size];
        }
    };
}
