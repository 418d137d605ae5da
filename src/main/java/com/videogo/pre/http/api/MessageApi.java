/*
 * Retrofit declarations for alarm and leave-message endpoints, plus a notice for a shared cloud
 * file. getAlarms, getLeaves, setAlarmRead and deleteAlarm each have two overloads that post to
 * different paths with different fields, so the argument list picks the endpoint. All methods but
 * the last are form-encoded POSTs under relative 'api/message' paths; the last is a GET under
 * '/v3' that takes the alarm id from the path.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.message.AlarmListResp;
import com.videogo.pre.http.bean.message.AlarmMessageResp;
import com.videogo.pre.http.bean.message.LeaveListResp;
import com.videogo.pre.http.bean.message.LeaveListWithCountResp;
import com.videogo.pre.http.bean.message.LeaveResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface MessageApi {

    /**
     * Pages by lastTime and pageSize, unlike the overload below, which pages by pageStart and
     * filters by device, time range, alarm type and check state.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/get")
    Observable<AlarmListResp> getAlarms(@Field("queryType") int queryType,
                                        @Field("lastTime") String lastTime,
                                        @Field("pageSize") int pageSize);
    /**
     * Posts to alarms/getPage; alarmStart and alarmEnd are strings whose format the caller sets.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/getPage")
    Observable<AlarmListResp> getAlarms(@Field("deviceSerial") String deviceSerial,
                                        @Field("alarmStart") String alarmStart,
                                        @Field("alarmEnd") String alarmEnd,
                                        @Field("alarmType") int alarmType,
                                        @Field("checkState") int checkState,
                                        @Field("pageStart") int pageStart,
                                        @Field("pageSize") int pageSize);

    /**
     * Filters leave messages by senderType as well as by the lastTime and pageSize fields.
     */
    @FormUrlEncoded
    @POST("api/message/leaves/get")
    Observable<LeaveListResp> getLeaves(@Field("queryType") int queryType,
                                        @Field("lastTime") String lastTime,
                                        @Field("pageSize") int pageSize,
                                        @Field("senderType") int senderType);

    /**
     * Fetches one leave message by its id.
     */
    @FormUrlEncoded
    @POST("api/message/leave/get")
    Observable<LeaveResp> getLeave(@Field("messageId") String messageId);

    /**
     * Marks one leave message read by id; setAllLeaveRead covers all of them.
     */
    @FormUrlEncoded
    @POST("api/message/leave/read")
    Observable<BaseResp> setLeaveRead(@Field("messageId") String messageId);

    /**
     * The single int is sent under the form key literally named field.
     */
    @FormUrlEncoded
    @POST("api/message/leaves/readAll")
    Observable<BaseResp> setAllLeaveRead(@Field("field") int field);

    /**
     * Saves metadata for a leave message: id, device, duration, content type, sender type and
     * sender name.
     */
    @FormUrlEncoded
    @POST("api/message/leave/save")
    Observable<BaseResp> saveLeave(@Field("messageId") String messageId,
                                   @Field("deviceSerial") String deviceSerial,
                                   @Field("duration") int duration,
                                   @Field("contentType") int contentType,
                                   @Field("senderType") int senderType,
                                   @Field("senderName") String senderName);

    /**
     * Deletes one leave message by id.
     */
    @FormUrlEncoded
    @POST("api/message/leave/delete")
    Observable<BaseResp> deleteLeave(@Field("messageId") String messageId);

    /**
     * Marks one alarm read by id; the overload below posts to readPush and names the alarm by
     * device, channel, type and start time instead.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/read")
    Observable<BaseResp> setAlarmRead(@Field("alarmId") String alarmId);

    /**
     * Identifies the alarm by serial, channel, alarm type and start time rather than by id.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/readPush")
    Observable<BaseResp> setAlarmRead(@Field("deviceSerial") String deviceSerial,
                                      @Field("channelNo") int channelNo,
                                      @Field("alarmType") int alarmType,
                                      @Field("alarmStartTime") String alarmStartTime);

    /**
     * This delete names one alarm by serial, channel, type and start time; the overload below
     * posts alarmIds as one string to alarms/delete.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/delete")
    Observable<BaseResp> deleteAlarm(@Field("serial") String serial,
                                     @Field("channelNo") int channelNo,
                                     @Field("alarmType") int alarmType,
                                     @Field("startTime") String startTime);

    /**
     * All ids travel in the one alarmIds form field.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/delete")
    Observable<BaseResp> deleteAlarm(@Field("alarmIds") String alarmIds);

    /**
     * Posts to alarms/empty with the int sent under the key field.
     */
    @FormUrlEncoded
    @POST("api/message/alarms/empty")
    Observable<BaseResp> deleteAllAlarm(@Field("field") int field);

    /**
     * Posts to alarm/readAll with the int sent under the key field.
     */
    @FormUrlEncoded
    @POST("api/message/alarm/readAll")
    Observable<BaseResp> setAllAlarmRead(@Field("field") int field);

    /**
     * length is the only long field in this file; the reply type is LeaveListWithCountResp, the
     * same as getLeaves by serial.
     */
    @FormUrlEncoded
    @POST("api/message/sharedFile/notify")
    Observable<LeaveListWithCountResp> notifyCloudFile(@Field("fileType") int fileType,
                                                      @Field("length") long length,
                                                      @Field("deviceSerial") String deviceSerial,
                                                      @Field("fileId") String fileId,
                                                      @Field("createTime") String createTime,
                                                      @Field("senderType") int senderType,
                                                      @Field("fileName") String fileName);

    /**
     * Unlike the first getLeaves, this posts to getBySerial, also sends serial and
     * leaveMessageType, and returns a list with a count.
     */
    @FormUrlEncoded
    @POST("api/message/leaves/getBySerial")
    Observable<LeaveListWithCountResp> getLeaves(@Field("serial") String serial,
                                                 @Field("queryType") int queryType,
                                                 @Field("lastTime") String lastTime,
                                                 @Field("pageSize") int pageSize,
                                                 @Field("leaveMessageType") int leaveMessageType);

    /**
     * 根据alarmId获取消息详情
     */
    @GET("/v3/alarmExtLogs/{alarmId}")
    Observable<AlarmMessageResp> getAlarmById(@Path("alarmId") String alarmId);

}
