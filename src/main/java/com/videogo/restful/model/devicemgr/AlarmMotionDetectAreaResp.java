/*
 * Parses the motion-detection-area reply. When paserCode succeeds, the "data" object is copied
 * into a new AlarmMotionDetectAreaInfo by ReflectionUtils; otherwise null is returned.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询移动侦测区域返回对象
 * 
 */
public class AlarmMotionDetectAreaResp extends BaseResponse {

	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		
		AlarmMotionDetectAreaInfo info = null;
		if(paserCode(body))
		{
			JSONObject jsonObject = new JSONObject(body);
			info = new AlarmMotionDetectAreaInfo();
			// optJSONObject gives null rather than throwing when "data" is absent.
			ReflectionUtils.populateFromJson(jsonObject.optJSONObject("data"),info);
		}
		return info;
	}
}
