/*
 * Handles the camera rename reply, which carries no data: paser runs paserCode, ignores its result
 * and returns null either way.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName UpdateCameraNameResp
 */
public class UpdateCameraNameResp extends BaseResponse {

	public UpdateCameraNameResp() {
		super();
		mobileStatKey = 4303;
	}

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
		JSONException {
		
		paserCode(json);
		return null;
		
	}
	

}
