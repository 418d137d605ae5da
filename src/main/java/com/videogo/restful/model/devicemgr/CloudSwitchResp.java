/*
 * Checks the cloud-switch reply through paserCode, discards its boolean result, and returns null.
 * The constructor sets the inherited mobileStatKey.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 设置云打开关闭返回对象
 * 
 */
public class CloudSwitchResp extends BaseResponse {
	public CloudSwitchResp() {
		this.mobileStatKey = 4601;
	}

	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		paserCode(body);
		return null;
	}

}
