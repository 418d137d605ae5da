package com.videogo.pre.http.api;

import android.support.annotation.Nullable;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.bean.cateye.CorrectMemberErrorDetectionResp;
import com.videogo.pre.http.bean.cateye.DetectionRecordInfosResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/***
 * 猫眼接口处理类
 */

public interface CateyeApi {
    /**
     * 获取猫眼消息列表
     */
    @GET("/v3/calling/{deviceSerial}/list")
    Observable<BellCallRecordInfosResp> getBellCallRecords(@Path("deviceSerial") String deviceSerial,
                                                           @Query("leastTime") String leastTime,
                                                           @Query("msgStatus") int msgStatus,
                                                           @Query("pageSize") int pageSize);

    /**
     * 标记消息是否已读
     * @param callingId 消息ID
     */
    @FormUrlEncoded
    @POST("/v3/calling/updateCallingStatus")
    Observable<BaseRespV3> updateCallStatus(@Field("callingId") String callingId, @Field("callStatus") int callStatus);

    /**
     * 将猫眼消息全部标记为已读
     */
    @FormUrlEncoded
    @POST("/v3/calling/{deviceSerial}/updateAllMsgStatus")
    Observable<BaseRespV3> updateAllMsgStatus(@Path("deviceSerial") String deviceSerial, @Field("msgStatus") int msgStatus);

    /**
     * 获取人脸侦测消息列表
     */
    @GET("/v3/faceservice/faceDetectRecordsForAlarm")
    Observable<DetectionRecordInfosResp> faceDetectRecordsForAlarm(@Query("limit") int pageStart,
                                                                   @Query("offset") int pageSize,
                                                                   @Query("deviceSerial") String deviceSerial,
                                                                   @Query("channelNo") int channelNo,
                                                                   @Query("requestBussId") String requestBussId);

    /**
     * 猫眼人脸侦测开关
     * @param deviceSerial 设备序列号
     * @param channelNo 通道号
     */
    @FormUrlEncoded
    @POST("/v3/faceservice/cateye/switch")
    Observable<BaseRespV3> cateyeSwitch(@Field("deviceSerial") String deviceSerial,
                                        @Field("channelNo") int channelNo,
                                        @Field("enable") int enable,
                                        @Field("type") int type);

    /**
     * 设置 人脸侦测灵敏度
     */
    @FormUrlEncoded
    @POST("/v3/faceservice/cateye/sensitivity")
    Observable<BaseRespV3> setSensitivity(@Field("deviceSerial") String deviceSerial,
                                          @Field("value") int value);

    /**
     * 设置亮度
     */
    @FormUrlEncoded
    @POST("/v3/alarms/device/alarmLight/{deviceSerial}/{channelNo}")
    Observable<BaseRespV3> configBright(@Path("deviceSerial") String deviceSerial,
                                                   @Path("channelNo") String channelNo,
                                                   @Field("luminance") int luminance);


    /**
     * 设置勿扰
     */
    @FormUrlEncoded
    @PUT("/v3/calling/{deviceSerial}/nodisturb")
    Observable<BaseRespV3> callingNoDisturb(@Path("deviceSerial") String deviceSerial,
                                     @Field("switchStatus") int switchStatus );

    /**
     * 修改检测陌生人为亲友
     */
    @FormUrlEncoded
    @POST("/v3/faceservice/correctMemberErrorDetection")
    Observable<CorrectMemberErrorDetectionResp> correctMemberErrorDetection(@Field("faceToken") String faceToken);

    /**
     * 根据亲友ID 查询侦测记录
     */
    @GET("/v3/faceservice/faceDetectRecords")
    Observable<DetectionRecordInfosResp> getFaceDetectRecords(@Query("limit") int pageStart,
                                                        @Query("offset") int pageSize,
                                                        @Query("deviceSerial") String deviceSerial,
                                                        @Query("channelNo") int channelNo,
                                                        @Nullable @Query("memberId") String memberId
    );


}
