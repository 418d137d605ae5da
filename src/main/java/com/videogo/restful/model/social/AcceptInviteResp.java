/*
 * Parses an invite-accept response into a DeviceCameraInfo holding an optional CameraItem and
 * DeviceItem, each filled by ReflectionUtils.populateFromJson from "cameraInfo" and "deviceInfo".
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceCameraInfo;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AcceptInviteResp.java
 */
public class AcceptInviteResp extends BaseResponse {
	public static final String DEVICE_INFO = "deviceInfo";
	public static final String CAMERA_INFO = "cameraInfo";
	
	public AcceptInviteResp(){
		// Fixed value for the inherited mobileStatKey, set once per instance.
		mobileStatKey = 4562;
	}

	@Override
	public DeviceCameraInfo paser(String content)
			throws VideoGoNetSDKException, JSONException {
		// Stays null when paserCode rejects the content; on success an object is returned even if
		// both nested objects are missing.
		DeviceCameraInfo deviceCameraInfo = null;
		if(paserCode(content)){
			JSONObject json = new JSONObject(content);
			deviceCameraInfo = new DeviceCameraInfo();
			JSONObject cameraInfo = json.optJSONObject(CAMERA_INFO);
			// A missing or non-object "cameraInfo" leaves the camera item unset instead of
			// attaching an empty bean; the device part below follows the same rule.
			if(cameraInfo != null){
				CameraItem cameraItem = new CameraItem();
				ReflectionUtils.populateFromJson(cameraInfo, cameraItem);
				deviceCameraInfo.setCameraItem(cameraItem);
			}
			
			JSONObject deviceInfo = json.optJSONObject(DEVICE_INFO);
			if(deviceInfo != null){
				DeviceItem deviceItem = new DeviceItem();
				ReflectionUtils.populateFromJson(deviceInfo, deviceItem);
				deviceCameraInfo.setDeviceItem(deviceItem);
			}
		}
		return deviceCameraInfo;
	}

}
