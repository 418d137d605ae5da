/*
 * Sends add-device log records to the scene log named "device_add", which every method here
 * addresses by that name. Error records can be stamped with the device model, id and version from
 * a DeviceConfigPrama, by default the shared static deviceConfig.
 */
package com.videogo.add.log;

import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;

import unnamed.SceneLog;

public class AddOblatixSceneLog {
	/**
	 * Shared default for the one-argument logError; while it is null, errors are logged without
	 * device fields.
	 */
	public static DeviceConfigPrama deviceConfig = null;

	/**
	 * 记录操作日志
	 * 
	 * @param logInfo
	 */
	public static void logOperation(SceneOperationLogInfo logInfo) {
		SceneLog.get("device_add").log(logInfo);
	}

	/**
	 * Records that the device joined the Wi-Fi (the config centre's success step).
	 */
	public static void logConfigSuccess() {
		SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
		builder.scene = AddOpt.CONFIG_CENTER_WIFI_SUCCESS;
		logOperation(builder.build());
	}

	/**
	 * 记录异常日志,默认带上设备信息
	 * 
	 * @param errorLogInfo
	 */
	public static void logError(SceneErrorLogInfo errorLogInfo) {
		logError(errorLogInfo, deviceConfig);
	}
	
	/**
	 * 记录异常日志,带上设备信息
	 * 
	 * @param errorLogInfo
	 * @param deviceConfig
	 */
	public static void logError(SceneErrorLogInfo errorLogInfo,
			DeviceConfigPrama deviceConfig) {
		// Device fields on the passed record are overwritten only when a config is given;
		// otherwise they keep whatever the caller set.
		if(deviceConfig != null){
			errorLogInfo.deviceModel = deviceConfig.getDeviceType();
			errorLogInfo.deviceId = deviceConfig.getDeviceId();
			errorLogInfo.deviceVersion = deviceConfig.getDeviceVersion();
		}
		SceneLog.get("device_add").log(errorLogInfo);
	}
	
	/**
	 * 生成终端日志
	 */
	public static void endLog() {
		// Closes the "device_add" scene; getLogTag reads the tag of that same scene.
		SceneLog.end("device_add");
	}

	public static String  getLogTag(){
		SceneLog scene = SceneLog.get("device_add");
		return  scene.tag;
	}

}
