/*
 * Parses the device list reply into a List of DeviceItem and provides optDeviceItemList, a static
 * helper that the combined camera and device parser also uses. paser gates on paserCode, and the
 * helper fills one DeviceItem per array element through ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GetDeviceListResp
 */
public class GetDeviceListResp extends BaseResponse {
	public static final String DEVICEINFOS = "deviceInfos";
	
	/**
	 * Instantiates a new GetDeviceListResp.
	 */
	public GetDeviceListResp() {
		super();
		// Assigned after super(), so it replaces any value the base constructor sets.
		mobileStatKey = 4202;
	}

	/**
	 * @throws com.videogo.restful.exception.VideoGoNetSDKException
	 * @throws org.json.JSONException
	 * @see BaseResponse#paser(String)
	 */
	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		List<DeviceItem> deviceInfoList = null;

		if (paserCode(json)) {
			JSONObject object = new JSONObject(json);
			// A missing deviceInfos gives a null array, which optDeviceItemList maps to an empty
			// list, so only a failed code returns null.
			JSONArray deviceInfos = object.optJSONArray(DEVICEINFOS);
			deviceInfoList = optDeviceItemList(deviceInfos);
		}
		return deviceInfoList;
	}
	
	public static List<DeviceItem> optDeviceItemList(JSONArray array)
			throws JSONException {
		List<DeviceItem> infoList = new ArrayList<DeviceItem>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the whole parse.
				JSONObject object = array.getJSONObject(i);
				DeviceItem deviceInfo = new DeviceItem();
				ReflectionUtils.populateFromJson(object, deviceInfo);
				infoList.add(deviceInfo);
			}
		}
		return infoList;
	}
}
