/*
 * Retrofit declarations for camera endpoints: one form-encoded POST that returns an Rx observable,
 * and three GETs typed as SyncResponseCall instead of Observable.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.camera.CapacityInfoResp;
import com.videogo.pre.http.bean.camera.TicketInfoResp;
import com.videogo.pre.http.bean.camera.VTMInfoResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import unnamed.SyncResponseCall;

public interface CameraApi {

    /**
     * The three values are sent as form fields; channel and visibility are ints.
     */
    @FormUrlEncoded
    @POST("api/camera/visible")
    Observable<BaseResp> setCameraVisible(
            @Field("deviceSerialNo") String deviceSerialNo,
            @Field("channelNo") int channelNo,
            @Field("visible") int visible);

    /**
     * The serial and channel go out as query parameters.
     */
    @GET("v3/cameras/ticketInfo")
    SyncResponseCall<TicketInfoResp> getTicketInfo(
            @Query("deviceSerial") String deviceSerial,
            @Query("channelNo") int channelNo);

    /**
     * Both values are put into the URL path segments rather than sent as query parameters.
     */
    @GET("v3/streaming/vtm/{deviceSerial}/{channelNo}")
    SyncResponseCall<VTMInfoResp> getVTMInfo(
            @Path("deviceSerial") String deviceSerial,
            @Path("channelNo") int channelNo);

    /**
     * The two strings are sent as the query keys deviceType and deviceVersion.
     */
    @GET("v3/userdevices/v1/capacity/info")
    SyncResponseCall<CapacityInfoResp> getCapacityInfo(@Query("deviceType") String deviceType, @Query(
            "deviceVersion") String deviceVersion);
}
