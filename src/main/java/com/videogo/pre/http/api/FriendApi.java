/*
 * Retrofit declarations for adding a friend and listing friends, both form-encoded POSTs returning
 * Rx observables.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.friend.FriendAddResp;
import com.videogo.pre.http.bean.friend.FriendListResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface FriendApi {

    /**
     * The leading slash resolves this path from the host root, while getFriends uses a path
     * relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/friend/add")
    Observable<FriendAddResp> addFriend(@Field("shareFriendId") String shareFriendId,
                                        @Field("friendMobile") String friendMobile,
                                        @Field("requestMsg") String requestMsg,
                                        @Field("friendRemark") String friendRemark);

    /**
     * isPage is an int flag sent alongside pageStart and pageSize; state is sent as a string.
     */
    @FormUrlEncoded
    @POST("api/friend/list")
    Observable<FriendListResp> getFriends(@Field("isPage") int isPage,
                                          @Field("pageStart") int pageStart,
                                          @Field("pageSize") int pageSize,
                                          @Field("state") String state);
}
