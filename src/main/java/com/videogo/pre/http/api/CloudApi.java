/*
 * Retrofit declarations for cloud storage endpoints. Every method is a form-encoded POST that
 * returns an Rx observable of a typed reply, and all but the last use relative 'api/cloud' paths.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.cloud.CloudDeviceListResp;
import com.videogo.pre.http.bean.cloud.CloudDeviceResp;
import com.videogo.pre.http.bean.cloud.CloudFileListResp;
import com.videogo.pre.http.bean.cloud.DayListResp;
import com.videogo.pre.http.bean.cloud.StreamServerResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CloudApi {

    /**
     * enable is sent as an int form field alongside the serial and channel number.
     */
    @FormUrlEncoded
    @POST("api/cloud/device/enable")
    Observable<BaseResp> enableCloud(@Field("deviceSerial") String deviceSerial,
                                     @Field("channelNo") int channelNo,
                                     @Field("enable") int enable);

    /**
     * Only ispType is sent; the reply is parsed into StreamServerResp.
     */
    @FormUrlEncoded
    @POST("api/cloud/streamServer/get")
    Observable<StreamServerResp> getStreamServer(@Field("ispType") int ispType);

    /**
     * Paging is by pageStart and pageSize; the time bounds are plain strings, so their format is
     * set by the caller.
     */
    @FormUrlEncoded
    @POST("api/cloud/files/get")
    Observable<CloudFileListResp> getCloudFiles(@Field("fileType") int fileType,
                                                @Field("deviceSerial") String deviceSerial,
                                                @Field("channelNo") int channelNo,
                                                @Field("startTime") String startTime,
                                                @Field("endTime") String endTime,
                                                @Field("pageStart") int pageStart,
                                                @Field("pageSize") int pageSize);

    /**
     * This endpoint names the serial field 'serial', not 'deviceSerial' as the other calls here
     * do.
     */
    @FormUrlEncoded
    @POST("api/cloud/cloudDevice/get")
    Observable<CloudDeviceResp> getCloudDevice(@Field("serial") String serial,
                                               @Field("channelNo") int channelNo);

    /**
     * searchDate is sent as a string along with the file type, and the reply is parsed into
     * DayListResp.
     */
    @FormUrlEncoded
    @POST("api/cloud/hasDateTime/search")
    Observable<DayListResp> searchHasCloudDays(@Field("deviceSerial") String deviceSerial,
                                               @Field("channelNo") int channelNo,
                                               @Field("fileType") int fileType,
                                               @Field("searchDate") String searchDate);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike the relative 'api/cloud' paths above. deviceSerials goes out as one
     * form field.
     */
    @FormUrlEncoded
    @POST("/api/cloud/devices")
    Observable<CloudDeviceListResp> getDeviceCloudInfo(@Field("deviceSerials") String deviceSerials);
}
