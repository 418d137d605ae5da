/*
 * Holds one shared square video record whose fields are mapped from server JSON keys through
 * @Alias and which can be written to and rebuilt from an Android Parcel. Helpers pick a display
 * name, build the playback address string from a protocol or file URL plus device and video
 * fields, and complete cover and avatar addresses with the AppSettings base URL. writeToParcel and
 * the Parcel constructor let the superclass handle its fields first and then handle this class's
 * fields in one fixed order, so the two must stay in step.
 */
package com.videogo.restful.bean.resp.square;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.restful.bean.resp.BaseVideoInfo;

import unnamed.Alias;
import unnamed.AppSettings;

public class SquareVideoInfo extends BaseVideoInfo {

    /**
     * Sent as md5Serial by getSquareRtspUrl and appended to the base URL by getCoverFullUrl when
     * there is no cover URL.
     */
    @Alias("md5Serial")
    public String md5Serial;// md5(实际设备序列号)

    @Alias("category")
    public int category;// 视频分类

    @Alias("address")
    public String address;// 视频拍摄地址

    /**
     * Used as the playback address base in getSquareRtspUrl only when the inherited ysProtoUrl is
     * empty.
     */
    @Alias("videoFileUrl")
    public String videoFileUrl;

    @Alias("deviceStatus")// 设备在线状态
    public int deviceStatus;

    @Alias("deviceSubSerail")// 设备子序列号
    public String deviceSubSerail;

    @Alias("deviceChannelNo")// 通道号
    public int deviceChannelNo;

    @Alias("deviceStreamType")// 码流
    public int deviceStreamType;

    @Alias("deviceIsOpenSound")// 声音开关
    public int deviceIsOpenSound;

    @Alias("transcodeType")// 转码能力
    public String transcodeType;

    @Alias("startDate")// 视频开始时间
    public long startDate;

    @Alias("endDate")// 视频结束时间
    public long endDate;

    // 相对热度
    @Alias("focusHot")
    public double focusHot;

    // 是否试看视频
    @Alias("prevue")
    public boolean prevue;

    // 收藏ID，未收藏则为空
    @Alias("favoritesId")
    public String favoritesId;

    @Alias("uploadTime")
    public long uploadTime;// 上传时间

    @Alias("userId")
    public String userId;// 视频拥有者UID

    // 点赞状态
    @Alias("statFavour")
    public int statFavour;

    // 播放次数, 视频类型, 设备状态 (set by the React Native bridge's openSquareVideo)
    @Alias("statPlay")
    public int statPlay;

    @Alias("videoType")
    public int videoType;

    @Alias("videoStatus")
    public String videoStatus;

    // 视频接口帐号
    @Alias("account")
    public String account;

    // 是否可评论照片
    @Alias("picCommentEnable")
    public int picCommentEnable;

    /**
     * 获取显示的用户名称，优先显示昵称
     */
    public String getSquareDisplayUserName() {
        // Falls through the inherited nickname, then ownerName, then ownerId; e.g. an empty
        // nickname and ownerName "abc" give "abc" even when ownerId is set.
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else if (!TextUtils.isEmpty(ownerName)) {
            return ownerName;
        } else if (!TextUtils.isEmpty(ownerId)) {
            return ownerId;
        }
        // Returns an empty string, never null, when all three are empty or null.
        return "";
    }

    /**
     * 获取RTSP虚拟地址
     */
    public String getSquareRtspUrl() {
        // The inherited ysProtoUrl wins when non-empty, otherwise videoFileUrl is the base; if
        // ysProtoUrl is empty and videoFileUrl is null, the StringBuilder constructor throws
        // NullPointerException.
        StringBuilder proUrl = new StringBuilder(TextUtils.isEmpty(ysProtoUrl) ? videoFileUrl : ysProtoUrl);

        // Every pair is added with a leading '&' and nothing adds a '?', so the pairs follow
        // whatever the base string ends with; a null String field is appended as the text "null".
        proUrl.append("&subserial=").append(deviceSubSerail);
        proUrl.append("&channelno=").append(deviceChannelNo);
        proUrl.append("&squareid=").append(videoId);
        proUrl.append("&soundtype=").append(deviceIsOpenSound);
        proUrl.append("&cameraname=").append(title);
        proUrl.append("&md5Serial=").append(md5Serial);
        proUrl.append("&videoCoverUrl=").append(videoCoverUrl);
        proUrl.append("&prevue=").append(prevue);
        proUrl.append("&pStartTime=").append(startDate);
        // The name sent is favoriteId, added only when favoritesId is non-empty, e.g. favoritesId
        // "7" adds "&favoriteId=7" and null adds nothing.
        proUrl.append(!TextUtils.isEmpty(favoritesId) ? ("&favoriteId=" + favoritesId) : "");
        return proUrl.toString();
    }

    /**
     * Returns the inherited videoCoverUrl as it is when non-empty; otherwise joins AppSettings
     * getBaseUrl(false) and md5Serial with no separator between them.
     */
    public String getCoverFullUrl() {
        String coverUrl = videoCoverUrl;
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = AppSettings.getInstance().getBaseUrl(false) + md5Serial;
        }
        return coverUrl;
    }

    /**
     * Returns null when the inherited ownerAvatar is empty or null, otherwise the AppSettings base
     * URL followed directly by ownerAvatar.
     */
    public String getOwnerAvatarFullUrl() {
        String avatarUrl = null;
        if (!TextUtils.isEmpty(ownerAvatar)) {
            avatarUrl = AppSettings.getInstance().getBaseUrl(false) + ownerAvatar;
        }

        return avatarUrl;
    }

    // -- Parcelable implementation --

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, matching super(in) in the Parcel constructor;
        // each write below must match the read at the same position in order and type, or every
        // later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(this.md5Serial);
        dest.writeInt(this.category);
        dest.writeString(this.address);
        dest.writeString(this.videoFileUrl);
        dest.writeInt(this.deviceStatus);
        dest.writeString(this.deviceSubSerail);
        dest.writeInt(this.deviceChannelNo);
        dest.writeInt(this.deviceStreamType);
        dest.writeInt(this.deviceIsOpenSound);
        dest.writeString(this.transcodeType);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeDouble(this.focusHot);
        // prevue goes out as one byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.prevue ? 1 : 0));
        dest.writeString(this.favoritesId);
        dest.writeLong(this.uploadTime);
        dest.writeString(this.userId);
        dest.writeInt(this.statFavour);
        dest.writeInt(this.statPlay);
        dest.writeInt(this.videoType);
        dest.writeString(this.videoStatus);
        dest.writeString(this.account);
        dest.writeInt(this.picCommentEnable);
    }

    public SquareVideoInfo() {
    }

    protected SquareVideoInfo(Parcel in) {
        super(in);
        this.md5Serial = in.readString();
        this.category = in.readInt();
        this.address = in.readString();
        this.videoFileUrl = in.readString();
        this.deviceStatus = in.readInt();
        this.deviceSubSerail = in.readString();
        this.deviceChannelNo = in.readInt();
        this.deviceStreamType = in.readInt();
        this.deviceIsOpenSound = in.readInt();
        this.transcodeType = in.readString();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.focusHot = in.readDouble();
        this.prevue = in.readByte() != 0;
        this.favoritesId = in.readString();
        this.uploadTime = in.readLong();
        this.userId = in.readString();
        this.statFavour = in.readInt();
        this.statPlay = in.readInt();
        this.videoType = in.readInt();
        this.videoStatus = in.readString();
        this.account = in.readString();
        this.picCommentEnable = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel delegates to the protected Parcel
     * constructor and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<SquareVideoInfo> CREATOR = new Parcelable.Creator<SquareVideoInfo>() {
        @Override
        public SquareVideoInfo createFromParcel(Parcel source) {
            return new SquareVideoInfo(source);
        }

        @Override
        public SquareVideoInfo[] newArray(int size) {
            return new SquareVideoInfo[size];
        }
    };
}
