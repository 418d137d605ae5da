/*
 * Parses the device-add reply into an AddData holding one DeviceItem and a list of CameraItems,
 * each filled by ReflectionUtils from its matching JSON object. When paserCode reports failure,
 * the result is null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备返回对象
 * 
 */
public class AddDevResp extends BaseResponse {

	public static final String DEVICEINFO = "deviceInfo";
	public static final String CAMERAINFOS = "cameraInfos";

	public AddDevResp() {
		// Sets the inherited mobileStatKey for this response type.
		this.mobileStatKey = 4209;
	}

	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		AddData data = null;
		if (paserCode(body)) {
			data = new AddData();
			List<CameraItem> cameras = new ArrayList<CameraItem>();
			JSONObject jsonObject = new JSONObject(body);
			// getJSONArray throws JSONException if cameraInfos is missing, so a success reply must
			// carry the array; an empty array gives an empty camera list.
			JSONArray jsonArray = jsonObject.getJSONArray(CAMERAINFOS);
			for (int i = 0; i < jsonArray.length(); i++) {
				CameraItem camera = new CameraItem();
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), camera);
				cameras.add(camera);
			}

			DeviceItem deviceItem = new DeviceItem();
			ReflectionUtils.populateFromJson(jsonObject.getJSONObject(DEVICEINFO), deviceItem);
			data.setDeviceItem(deviceItem);
			data.setCameraItems(cameras);
		}
		return data;
	}

}
