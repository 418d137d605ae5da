/*
 * Retrofit declarations for device settings: key-value config, chime ringtone, whistle control,
 * channel net and upgrade status, alarm light, transmit requests and managed device info. Paths
 * starting with a slash resolve from the host root, while 'api/device' paths resolve against the
 * base URL path. Calls mix form fields, query parameters, path segments and one request body, and
 * each returns an Rx observable. The two transmit overloads post to the same endpoint, one also
 * sending cmdId.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.DeviceChanelNetInfoResp;
import com.videogo.pre.http.bean.device.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.GetWhistleByChannelResp;
import com.videogo.pre.http.bean.device.GetWhistleByDeviceResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.bean.device.RelatedIpcInfoResp;
import com.videogo.pre.http.bean.device.SetWhistleByChannelReq;
import com.videogo.pre.http.bean.device.TransmissionResp;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceApi {

    /**
     * Reads config for one channel; keys goes out as the single query parameter named key.
     */
    @GET("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    Observable<BaseRespV3> getDevconfig(@Path("deviceSerial") String deviceSerial,
                                 @Path("channelNo") int channelNo,
                                 @Query("key") String keys);

    /**
     * Writes one key and value as form fields with PUT on the same path that getDevconfig reads
     * with GET.
     */
    @FormUrlEncoded
    @PUT("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    Observable<BaseRespV3> devconfigOption(@Path("deviceSerial") String deviceSerial,
                                          @Path("channelNo") int channelNo,
                                          @Field("key") String key,
                                          @Field("value") String value);

    /**
     * Reads the chime settings of a channel; the reply is parsed straight into ChimeInfo.
     */
    @GET("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<ChimeInfo> getDeviceChimeInfo(@Path("deviceSerial") String deviceSerial,
                                             @Path("channelNo") int channelNo);

    /**
     * ringtoneType and ringtoneTime are sent under the form keys type and duration; this POST
     * shares its path with the GET above.
     */
    @FormUrlEncoded
    @POST("/v3/alarms/device/chime/{deviceSerial}/{channelNo}")
    Observable<BaseRespV3> setDeviceChimeInfo(@Path("deviceSerial") String deviceSerial,
                                              @Path("channelNo") int channelNo,
                                              @Field("type") int ringtoneType,
                                              @Field("duration") int ringtoneTime);

    /**
     * 获取设备下通道状态
     * @param subSerial 设备序列号
     */
    @FormUrlEncoded
    @POST("api/device/channel/net")
    Observable<DeviceChanelNetInfoResp> getDeviceChanelNetInfo(@Field("subSerial") String subSerial);

    /**
     * 获取设备下通道升级状态
     * @param subSerial 设备序列号
     */
    @FormUrlEncoded
    @POST("api/device/channel/upgrade")
    Observable<DeviceChanelUpdateInfoResp> getDeviceUpdateInfo(@Field("subSerial") String subSerial);

    /**
     * 设置报警灯光
     * @param subSerial 设备序列号
     * @param enable 开关
     * @param luminance 灯光亮度
     */
    @FormUrlEncoded
    @POST("api/device/alarm/light")
    Observable<BaseResp> setAlarmLight(@Field("subSerial") String subSerial,
                                       @Field("enable") int enable,
                                       @Field("luminance") int luminance);

    /**
     * 透传请求
     * @param subSerial 设备序列号
     * @param cmdId 指令ID
     * @param transmissionData 透传内容
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    Observable<TransmissionResp> transmit(@Field("subSerial") String subSerial,
                                          @Field("cmdId") int cmdId,
                                          @Field("transmissionData") String transmissionData);

    /**
     * 透传请求
     * @param subSerial 设备序列号
     * @param transmissionData 透传内容
     */
    @FormUrlEncoded
    @POST("api/device/transmit")
    Observable<TransmissionResp> transmit(@Field("subSerial") String subSerial,
                                          @Field("transmissionData") String transmissionData);

    /**
     * 获取相关联的IPC（设备）信息
     * @param serial 设备序列号
     */
    @GET("/v3/userdevices/v1/managed/{deviceSerial}/ipcs")
    Observable<RelatedIpcInfoResp> getIpcs(@Path("deviceSerial") String serial);

    /**
     * 获取托管设备基本信息
     * @param serial 设备序列号
     */
    @GET("/v3/userdevices/v1/managed/{deviceSerial}/base")
    Observable<ManagedDeviceInfoResp> getManagedDeviceInfo(@Path("deviceSerial") String serial);

    @PUT("/v3/devices/{deviceSerial}/switch")
    Observable<BaseRespV3> deviceSwitch(@Path("deviceSerial") String deviceSerial,
                                      @Query("channelNo") int channelNo,
                                      @Query("enable") int enable,
                                      @Query("switchType") int switchType);

    /**
     * Takes only the serial and returns per-channel whistle state; the device-level state has its
     * own call below.
     */
    @GET("/v3/devices/{deviceSerial}/alarm/getWhistleStatusByChannel")
    Observable<GetWhistleByChannelResp> getWhistleStatusByChannel(@Path("deviceSerial") String deviceSerial);

    /**
     * The request object is sent as the HTTP body, encoded by whichever converter the Retrofit
     * instance was built with, instead of as form fields.
     */
    @POST("/v3/devices/{deviceSerial}/alarm/setChannelWhistle")
    Observable<BaseRespV3> setChannelWhistle(@Path("deviceSerial") String deviceSerial,
                                             @Body SetWhistleByChannelReq setWhistleReq);
    /**
     *  获取设备级的设备警笛状态
     * */
    @GET("/v3/devices/{deviceSerial}/alarm/getWhistleStatusByDevice")
    Observable<GetWhistleByDeviceResp> getWhistleStatusByDevice(@Path("deviceSerial") String deviceSerial);

    /**
     * 设置设备级警笛状态
     * @param deviceSerial  设备序列号
     * @param status    警笛状态
     * @param duration  持续时长，表示警笛鸣叫时长
     * @param volume    音量大小
     * */
    @PUT("/v3/devices/{deviceSerial}/alarm/setDeviceWhistle")
    Observable<BaseRespV3> setDeviceWhistle(@Path("deviceSerial") String deviceSerial,
                                            @Query("status") int status,
                                            @Query("duration") int duration,
                                            @Query("volume") int volume);

    /**
     * 停止警笛鸣叫
     * @param deviceSerial 设备序列号
     */
    @PUT("/v3/devices/{deviceSerial}/alarm/stopWhistle")
    Observable<BaseRespV3> stopWhistle(@Path("deviceSerial") String deviceSerial);

}
