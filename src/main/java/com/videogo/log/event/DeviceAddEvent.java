/*
 * Describes one device-add attempt as a log event of type "app_device_add". It carries device
 * identity, hotspot-mode and offline-config results, network-switch and add results, router
 * details and registration checks, plus a per-attempt record with its step error codes. Callers
 * fill the public fields directly; the constructor only fixes the type string handed to
 * CommonEvent. Each field's JSON key is the one in its Gson @SerializedName annotation, so
 * renaming a Java field keeps the output, while changing an annotation changes it.
 */
package com.videogo.log.event;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;

/**
 * 设备添加日志
 */
public class DeviceAddEvent extends CommonEvent {

    /**
     * Every instance passes the same type string, so this constructor is the only place it is set.
     */
    public DeviceAddEvent() {
        super("app_device_add");
    }

    //注册流程开始时间
    @SerializedName("startTime")
    public long startTime;

    /*****************************设备信息******************************/

    //设备系列
    @SerializedName("devSeries")
    public String devSeries;
    //设备型号
    @SerializedName("devModel")
    public String devModel;
    //设备版本
    @SerializedName("devVersion")
    public String devVersion;

    /*****************************热点模式**************************/

    //AP登录状态，以及给设备下发无线网信息的结果
    @SerializedName("apLoginStatus")
    public int apLoginStatus;
    /**
     * Unset int fields of this class keep Java's default of 0, so a 0 in the output cannot be told
     * apart from a value never filled in.
     */
    @SerializedName("apSendWifiInfo")
    public int apSendWifiInfo;

    /*****************************离线配网**************************/

    @SerializedName("offlineConfig")
    public int offlineConfig;

    /*****************************设备切网结果**************************/

    //配网模式
    @SerializedName("configMode")
    public int configMode;
    //设备切网结果
    @SerializedName("wifiResult")
    public int wifiResult;

    /*****************************添加设备结果**************************/

    //添加设备结果
    @SerializedName("addResult")
    public int addResult;
    /**
     * Uses the key "bid", the same one the scene log records use for their bizId.
     */
    @SerializedName("bid")
    public String bizId;

    /*****************************网络信息状态**************************/

    //路由器名称
    @SerializedName("ssid")
    public String ssid;
    //网关（路由器）MAC地址
    @SerializedName("mac")
    public String mac;
    //网关（路由器）信号强度
    @SerializedName("strength")
    public String strength;
    //网关（路由器）传输速率
    @SerializedName("speed")
    public String speed;

    /*****************************设备注册的关键结果**************************/

    //校验码
    @SerializedName("hasVerifyCode")
    public int hasVerifyCode;
    //Bonjour能搜索到设备
    @SerializedName("bonjour")
    public int bonjour;

    /*****************************添加流程记录（AddFlowState）**************************/

    @SerializedName("deviceSerial")
    public String deviceSerial;
    @SerializedName("deviceName")
    public String deviceName;
    /**
     * Sent under its own key, separately from devModel and devVersion above; filling one pair does
     * not fill the other.
     */
    @SerializedName("deviceModel")
    public String deviceModel;
    @SerializedName("deviceVersion")
    public String deviceVersion;
    @SerializedName("wifiMac")
    public String wifiMac;
    @SerializedName("securityType")
    public int securityType;
    @SerializedName("networkMode")
    public int networkMode;
    /** The attempt's result code (AddFlowState.resultCode). */
    @SerializedName("value")
    public int value;
    @SerializedName("loginErrCode")
    public int loginErrCode;
    @SerializedName("configErrCode")
    public int configErrCode;
    @SerializedName("connectErrCode")
    public int connectErrCode;
    @SerializedName("sendErrCode")
    public int sendErrCode;
    @SerializedName("rebootErrCode")
    public int rebootErrCode;
    /** The tag of the "device_add" scene log, to join the two logs. */
    @SerializedName("logTag")
    public String logTag;
}
