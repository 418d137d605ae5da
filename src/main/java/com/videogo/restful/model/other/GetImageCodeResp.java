/*
 * Parses nothing: paser neither calls paserCode nor reads the body, and always returns null.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class GetImageCodeResp extends BaseResponse {

	public GetImageCodeResp() {
		super();
		mobileStatKey = 4704;
	}

	public Object paser(String value) throws VideoGoNetSDKException, JSONException {
		return null;
	}

}
