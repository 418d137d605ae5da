/*
 * Reports whether a square like succeeded: paser returns true exactly when paserCode accepts the
 * response. The constructor sets the fixed mobileStatKey.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName: AddSquareLikeResp.java
 */
public class AddSquareLikeResp extends BaseResponse {
	public AddSquareLikeResp(){
		mobileStatKey = 4567;
	}

	
	@Override
	public Boolean paser(String responseStr) throws VideoGoNetSDKException,
			JSONException {
		boolean resCode = paserCode(responseStr);
		if (resCode) {
			return true;
		}
		return false;
	}

}
