/*
 * Retrofit interface for device sharing. Each method sends form-encoded fields and returns an
 * RxJava Observable of a response bean, so no request goes out until something subscribes. The
 * calls create, edit, read, page through, leave and delete friend shares, list shared devices in
 * both directions, set up chat users and groups for a share, and send a separate report. Most
 * calls are keyed by a shareId string.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.ShareResultResp;
import com.videogo.pre.http.bean.share.CreateIMChatResp;
import com.videogo.pre.http.bean.share.CreateIMGroupResp;
import com.videogo.pre.http.bean.share.FriendShareListResp;
import com.videogo.pre.http.bean.share.FriendShareResp;
import com.videogo.pre.http.bean.share.IMGroupListResp;
import com.videogo.pre.http.bean.share.IMUserResp;
import com.videogo.pre.http.bean.share.MyShareDeviceResp;
import com.videogo.pre.http.bean.share.ShareDeviceListResp;
import com.videogo.pre.http.bean.share.ShareInfoResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ShareApi {

    //分享设备接口
    @FormUrlEncoded
    @POST("/api/shareManager/v2.1/add")
    Observable<ShareResultResp> addFriendShare(
            @Field("isTop") int isTop,
            @Field("shareCameraJson") String cameraList,
            @Field("shareDeviceJson") String deviceList,
            @Field("shareFriendId") String friendId,
            @Field("shareName") String shareName);

    //修改分享
    @FormUrlEncoded
    @POST("api/shareManager/v2.1/update")
    Observable<BaseResp> updateFriendShare(
            @Field("shareId") String shareId,
            @Field("shareName") String shareName,
            @Field("shareFriendId") String friendId,
            @Field("shareCameraJson") String cameraList,
            @Field("shareDeviceJson") String deviceList,
            @Field("isTop") int isTop);
    /**
     * isFilter goes out as the text true or false, because Retrofit converts a boolean field to
     * its string form.
     */
    @FormUrlEncoded
    @POST("api/shareManager/get")
    Observable<FriendShareResp> getFriendShare(@Field("shareId") String shareId, @Field("isFilter") boolean isFilter);
    /**
     * isOwner is sent as a plain int, and pageStart with pageSize pick one page of the list.
     */
    @FormUrlEncoded
    @POST("api/shareManager/pageList")
    Observable<FriendShareListResp> getFriendShares(@Field("isOwner") int isOwner, @Field("pageStart") int pageStart,
            @Field("pageSize") int pageSize);

    /**
     * exitFriendShare and cancelFriendShare both send only shareId and differ just in the endpoint
     * they post to.
     */
    @FormUrlEncoded
    @POST("api/shareManager/exit")
    Observable<BaseResp> exitFriendShare(@Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("api/shareManager/delete")
    Observable<BaseResp> cancelFriendShare(@Field("shareId") String shareId);


    //分享信息展示接口
    @FormUrlEncoded
    @POST("api/shareManager/sharing/list")
    Observable<ShareInfoResp> getDeviceShareInfo(@Field("deviceSerial") String deviceSerial,@Field("channelNo") int channelNo);

    /**
     * deviceSerials carries all serials in one form value. This path also starts with a slash, so
     * it resolves from the host root.
     */
    @FormUrlEncoded
    @POST("/api/shareManager/myShare/list")
    Observable<MyShareDeviceResp> getMyShareDeviceList(@Field("deviceSerials") String deviceSerial);

    /**
     * Uses the same single deviceSerials field as getMyShareDeviceList, but with a relative path
     * that is resolved under the base URL.
     */
    @FormUrlEncoded
    @POST("api/shareManager/shareToMe/list")
    Observable<ShareDeviceListResp> getShareDeviceList(@Field("deviceSerials") String deviceSerial);

    /**
     * Unlike the share calls, which take shareFriendId as a String, this one takes it as an int.
     */
    @FormUrlEncoded
    @POST("api/shareManager/im/single/chat/user/info")
    Observable<CreateIMChatResp> createIMChat(@Field("shareFriendId") int friendId);

    /**
     * Sends only the shareId; no member list is part of this request.
     */
    @FormUrlEncoded
    @POST("api/shareManager/im/chatgroups/create")
    Observable<CreateIMGroupResp> createIMGroups (@Field("shareId") String shareId);

    /**
     * groupids holds every group id in one string, and avatarMaxNum is sent as given with no check
     * here.
     */
    @FormUrlEncoded
    @POST("api/shareManager/im/chatgroups/showinfo")
    Observable<IMGroupListResp> getIMGroups(@Field("groupids") String groupIds,@Field("avatarMaxNum") int avatarMaxNum);


    /**
     * The field name is lowercase shareid here, unlike shareId in the other calls, so the two
     * spellings are not interchangeable on the wire.
     */
    @FormUrlEncoded
    @POST("api/shareManager/im/messagenotification/set")
    Observable<BaseResp>  messageNotDisturb(@Field("shareid") String shareId,@Field("messageNotification") int messageNotification);

    /**
     * The Java parameter falg is sent under the form name field.
     */
    @FormUrlEncoded
    @POST("api/shareManager/im/user/logininfo")
    Observable<IMUserResp> getIMUser(@Field("field") int falg);

    /**
     * 商城页面分享埋点
     */
    @FormUrlEncoded
    @POST("mallapi")
    Observable<Void> mallShareReport(@Field("user_name") String user_name,
                                        @Field("share_url") String share_url,
                                        @Field("share_type") String share_type,
                                        @Field("share_time") long share_time,
                                        @Field("sign_unique") String sign_unique,
                                        @Field("appid") String appid,
                                        @Field("time") long time,
                                        @Field("method") String method,
                                        @Field("sign") String sign);
}
