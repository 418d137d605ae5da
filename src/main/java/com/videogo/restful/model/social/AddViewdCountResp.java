/*
 * Reports whether a view-count update succeeded: paser returns true only when paserCode accepts
 * the response, and false otherwise.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName: AddViewdCountResp.java
 */
public class AddViewdCountResp extends BaseResponse{

	@Override
	public Boolean paser(String responseStr) throws VideoGoNetSDKException, JSONException {
		boolean resCode = paserCode(responseStr);
		if(resCode){
			 return true;
		}
		return false;
	}
	
}
