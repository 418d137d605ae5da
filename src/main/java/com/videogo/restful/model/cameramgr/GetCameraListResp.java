/*
 * Parses the camera list reply into a List of CameraItem, and exposes the per-element conversion
 * as a static helper that the other parsers here reuse for their camera arrays. paser gates on
 * paserCode, and the helper copies each JSON object onto a new CameraItem with ReflectionUtils.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GetCameraListResp 获取摄像机信息列表返回response
 */
public class GetCameraListResp extends BaseResponse {
	public static final String CAMERAINFOS = "cameraInfos";

	/**
	 * Instantiates a new gets the camera list resp.
	 */
	public GetCameraListResp() {
		super();
		// Assigned after super(), so it overrides any value the base constructor sets.
		mobileStatKey = 4300;
	}

	/**
	 * @throws com.videogo.restful.exception.VideoGoNetSDKException
	 * @throws org.json.JSONException
	 * @see BaseResponse#paser(String)
	 */
	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		List<CameraItem> cameraInfoList = null;

		if (paserCode(json)) {
			JSONObject object = new JSONObject(json);
			// optJSONArray returns null for a missing cameraInfos, and the helper turns that into
			// an empty list, so a reply that passes the code check never yields null.
			JSONArray cameraInfos = object.optJSONArray(CAMERAINFOS);
			cameraInfoList = optCameraItemList(cameraInfos);
		}
		return cameraInfoList;
	}

	public static List<CameraItem> optCameraItemList(JSONArray array)
			throws JSONException {
		List<CameraItem> infoList = new ArrayList<CameraItem>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CameraItem cameraInfo = new CameraItem();
				ReflectionUtils.populateFromJson(object, cameraInfo);
				infoList.add(cameraInfo);
			}
		}
		return infoList;
	}
}
