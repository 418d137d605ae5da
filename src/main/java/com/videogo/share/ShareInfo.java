/*
 * Holds one share record and carries it between Android components as a Parcelable. Each field
 * carries an Alias naming its external key. writeToParcel and the Parcel constructor handle the
 * same 22 fields in the same order. A Parcel stores no field names, so adding, removing or moving
 * a field must change both lists in step, or every later field reads the wrong bytes.
 */
package com.videogo.share;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Alias;

public class ShareInfo implements Parcelable {

    /**
     * The alias id differs from the field name, as type does for shareType below.
     */
    @Alias(value = "id")
    private int shareId;

    @Alias(value = "deviceSerial")
    private String deviceSerial;

    @Alias(value = "channelNo")
    private int channelNo;

    @Alias(value = "userId")
    private String userId;

    @Alias(value = "cameraName")
    private String cameraName;

    //封面
    @Alias(value = "coverImageUrl")
    private String coverImageUrl;

    //分享类型
    @Alias(value = "type")
    private int shareType;

    //开始时间
    @Alias(value = "beginTime")
    private String beginTime;

    //结束时间
    @Alias(value = "endTime")
    private String endTime;

    //浏览量
    @Alias(value = "viewedCount")
    private int viewedCount;

    //创建时间
    @Alias(value = "gmtCreate")
    private String gmtCreate;

    //状态
    @Alias(value = "state")
    private int state;

    //喜欢
    @Alias(value = "likeCount")
    private int likeCount;

    //定时分享周期
    @Alias(value = "timerPeriod")
    private String timerPeriod;

    //定时分享开关
    @Alias(value = "timerEnabled")
    private int timerEnabled;

    //留言数
    @Alias(value = "remarkCount")
    private int remarkCount;

    @Alias(value = "gmtModified")
    private String gmtModified;

    //描述
    @Alias(value = "description")
    private String description;

    //开始日期
    @Alias(value = "startDate")
    private Long startDate;

    //截止日期
    @Alias(value = "endDate")
    private Long endDate;

    //录像文件封面
    @Alias(value = "vodCoverUrl")
    private String vodCoverUrl;

    @Alias(value = "password")
    private String password;

    /**
     * Leaves every int field at 0 and every reference null.
     */
    public ShareInfo() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareId);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeString(userId);
        dest.writeString(cameraName);
        dest.writeString(coverImageUrl);
        dest.writeInt(shareType);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeInt(viewedCount);
        dest.writeString(gmtCreate);
        dest.writeInt(state);
        dest.writeInt(likeCount);
        dest.writeString(timerPeriod);
        dest.writeInt(timerEnabled);
        dest.writeInt(remarkCount);
        dest.writeString(gmtModified);
        dest.writeString(description);
        // The two dates are boxed Longs that may be null, so writeValue is used instead of
        // writeLong: it writes a type tag first, which lets readValue give null back.
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeString(vodCoverUrl);
        dest.writeString(password);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; ints and strings alternate, so a single swap
     * shifts every value after it.
     */
    protected ShareInfo(Parcel in) {
        shareId = in.readInt();
        deviceSerial = in.readString();
        channelNo = in.readInt();
        userId = in.readString();
        cameraName = in.readString();
        coverImageUrl = in.readString();
        shareType = in.readInt();
        beginTime = in.readString();
        endTime = in.readString();
        viewedCount = in.readInt();
        gmtCreate = in.readString();
        state = in.readInt();
        likeCount = in.readInt();
        timerPeriod = in.readString();
        timerEnabled = in.readInt();
        remarkCount = in.readInt();
        gmtModified = in.readString();
        description = in.readString();
        // readValue returns the boxed Long or null, matching writeValue; the cast fails if
        // anything other than a Long was written at this position.
        startDate = (Long) in.readValue(Long.class.getClassLoader());
        endDate = (Long) in.readValue(Long.class.getClassLoader());
        vodCoverUrl = in.readString();
        password = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild a ShareInfo from a Parcel;
     * newArray only allocates an array whose slots are null.
     */
    public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
