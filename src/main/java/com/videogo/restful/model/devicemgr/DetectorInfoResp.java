/*
 * Parses the detector query reply into a list of DetectorInfo, one for each element of
 * ipcDetectorInfos, each filled by ReflectionUtils from its JSON object. When paserCode reports
 * failure, it returns null rather than an empty list.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询传感器返回对象
 * 
 */
public class DetectorInfoResp extends BaseResponse {

	private static final String PIC_DETECTOR_INFOS = "ipcDetectorInfos";

	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		List<DetectorInfo> deteInforList = null;

		if (paserCode(body)) {
			deteInforList = new ArrayList<DetectorInfo>();
			JSONObject jsonObject = new JSONObject(body);
			// A missing ipcDetectorInfos array throws JSONException; an empty one gives an empty
			// list.
			JSONArray jsonArray = jsonObject.getJSONArray(PIC_DETECTOR_INFOS);
			for (int i = 0; i < jsonArray.length(); i++) {
				DetectorInfo detectorInfo = new DetectorInfo();
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), detectorInfo);
				deteInforList.add(detectorInfo);
			}
		}

		return deteInforList;
	}
}
