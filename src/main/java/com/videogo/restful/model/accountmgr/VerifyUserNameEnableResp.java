/*
 * Reply handler for the user name check with mobileStatKey 4100; paser runs paserCode on the body
 * and returns null, dropping its boolean result.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 检验用户名是否已经存在-返回
 * 
 * 
 */
public class VerifyUserNameEnableResp extends BaseResponse {

	public VerifyUserNameEnableResp(){
		this.mobileStatKey = 4100;
	}
	@Override
	public Object paser(String data) throws VideoGoNetSDKException,
			JSONException {
		paserCode(data);
		return null;
	}

}
