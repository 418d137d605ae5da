/*
 * Parses the list of camera shares into a ShareCameraInfo: the server time plus one
 * ShareCameraItem per "shareArray" entry, with fields copied one by one through the key constants
 * below. It returns null when paserCode rejects the response.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.resp.ShareCameraInfo;
import com.videogo.restful.bean.resp.ShareCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetAllShareInfoResp.java
 */
public class GetAllShareInfoResp extends BaseResponse{
	public static final String UUID = "uuid";
	public static final String BEGINTIME = "beginTime";
	public static final String ENDTIME = "endTime";
	public static final String DEVICESN = "deviceSN";
	public static final String CHANNELNO = "channelNo";
	public static final String PASSWORD = "password";
	public static final String VIEWEDCOUNT = "viewedCount";
	/**
	 * JSON key of each share's link, not an endpoint path.
	 */
	public static final String URL = "url";
	public static final String SERVERTIME = "serverTime";
	public static final String SHAREARRAY = "shareArray";
	public static final String VIEWINGCOUNT = "viewingCount";
	public static final String LIKECOUNT = "likeCount";

	public GetAllShareInfoResp(){
		mobileStatKey = 4550;
	}

	@Override
	public Object paser(String responseStr)
			throws VideoGoNetSDKException, JSONException {
		ShareCameraInfo shareCameraInfo = null;
		if(paserCode(responseStr)){
			JSONObject json = new JSONObject(responseStr);
			shareCameraInfo = new ShareCameraInfo();
			// Both "serverTime" and "shareArray" are read with get methods, so a successful
			// response missing either, or with a non-array "shareArray", throws JSONException
			// instead of returning partial data.
			shareCameraInfo.setServerTime(json.getString(SERVERTIME));
			
			JSONArray array = json.getJSONArray(SHAREARRAY);
			List<ShareCameraItem> list = new ArrayList<ShareCameraItem>();
			for (int i = 0; i < array.length(); i++) {
				// The per-share fields, by contrast, use opt methods: a missing text field becomes
				// an empty string, and a missing count or channel number becomes 0.
				JSONObject jsonObject = array.getJSONObject(i);
				ShareCameraItem shareCameraItem = new ShareCameraItem();
				shareCameraItem.setUuid(jsonObject.optString(UUID));
				shareCameraItem.setBeginTime(jsonObject.optString(BEGINTIME));
				shareCameraItem.setEndTime(jsonObject.optString(ENDTIME));
				shareCameraItem.setDeviceSN(jsonObject.optString(DEVICESN));
				shareCameraItem.setChannelNo(jsonObject.optInt(CHANNELNO));
				shareCameraItem.setPassword(jsonObject.optString(PASSWORD));
				shareCameraItem.setViewedCount(jsonObject.optInt(VIEWEDCOUNT));
				shareCameraItem.setViewingCount(jsonObject.optInt(VIEWINGCOUNT));
				shareCameraItem.setLikeCount(jsonObject.optInt(LIKECOUNT));
				shareCameraItem.setUrl(jsonObject.optString(URL));
				list.add(shareCameraItem);
			}
			shareCameraInfo.setList(list);
		}
		return shareCameraInfo;
	}
	
}
