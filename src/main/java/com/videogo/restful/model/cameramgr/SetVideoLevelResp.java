/*
 * Handles the video level reply, which carries no data: paser runs paserCode, ignores its result
 * and returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName SetVideoLevelResp
 */
public class SetVideoLevelResp extends BaseResponse {

	public SetVideoLevelResp() {
		super();
		mobileStatKey = 4301;
	}

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
		JSONException {
		
		paserCode(json);
		return null;
	}
	

}
