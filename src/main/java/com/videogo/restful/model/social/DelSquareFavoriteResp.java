/*
 * Reports whether removing a square favorite succeeded: paser yields true when paserCode accepts
 * the response and false otherwise, boxed as Object.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName: DelSquareFavoriteResp.java
 */
public class DelSquareFavoriteResp extends BaseResponse {

	@Override
	public Object paser(String responseStr) throws VideoGoNetSDKException,
			JSONException {
		boolean resCode = paserCode(responseStr);
		if (resCode) {
			return true;
		}
		return false;
	}

}
