/*
 * Parses a share-accept response into an AcceptShareInfo that holds one device record and a list
 * of camera records. Once paserCode accepts the content, "deviceInfo" and each object in
 * "cameraInfos" are copied into DeviceItem and CameraItem beans by
 * ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.share;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.share.AcceptShareInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AcceptShareInfoResponse.java
 */
public class AcceptShareInfoResponse extends BaseResponse {
	@Override
	public Object paser(String content) throws VideoGoNetSDKException, JSONException {
		// The result is created before the code check, so a rejected response returns an empty
		// AcceptShareInfo rather than null.
		AcceptShareInfo acceptShareInfo = new AcceptShareInfo();
		 boolean resCode = paserCode(content);
		 if(resCode){
			 JSONObject jsonObject = new JSONObject(content);
			 DeviceItem deviceItem = new DeviceItem();
			 List<CameraItem> list = new ArrayList<CameraItem>();
			 // optJSONObject returns null when "deviceInfo" is missing or not an object, and that
			 // null is what populateFromJson receives in that case.
			 ReflectionUtils.populateFromJson(jsonObject.optJSONObject("deviceInfo"), deviceItem);
			 JSONArray jArray = jsonObject.optJSONArray("cameraInfos");
			 // The null test in the loop condition makes a missing "cameraInfos" give an empty
			 // list; getJSONObject throws JSONException if an element is not an object.
			 for (int i = 0; jArray != null && i < jArray.length(); i++) {
				 JSONObject jObject = jArray.getJSONObject(i);
				 CameraItem cameraItem = new CameraItem();
				 ReflectionUtils.populateFromJson(jObject, cameraItem);
				 list.add(cameraItem);
			 }
			 acceptShareInfo.setCameraInfos(list);
			 acceptShareInfo.setDeviceInfo(deviceItem);
		 }
		return acceptShareInfo;
	}
	
}
