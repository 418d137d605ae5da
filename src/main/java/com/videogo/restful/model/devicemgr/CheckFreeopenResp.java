/*
 * Parses the free-opening check reply into a Boolean: the canFreeOpen flag when paserCode
 * succeeds, false otherwise.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询是否可以免费开通设备云服务返回对象
 * 
 */
public class CheckFreeopenResp extends BaseResponse {

	private final String CAN_FREE_OPEN = "canFreeOpen";

	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		boolean can_free_open = false;
		if (paserCode(body)) {
			JSONObject jsonResult = new JSONObject(body);
			// getBoolean throws JSONException when the key is missing or its value is not
			// boolean-like.
			can_free_open = jsonResult.getBoolean(CAN_FREE_OPEN);
		}
		return can_free_open;
	}

}
