/*
 * Validates the device-delete reply through paserCode, discards its boolean result, and returns
 * null. The constructor sets mobileStatKey to 4210.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 删除设备返回对象
 * 
 */
public class DelDevResp extends BaseResponse {
	public DelDevResp() {
		this.mobileStatKey = 4210;
	}
	
	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		paserCode(body);
		return null;
	}

}
