/*
 * Checks the report response code through paserCode and always returns null, so callers get no
 * result value.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class StatReportResp extends BaseResponse {
	
	@Override
	public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException{
		paserCode(strResponse);
		return null;
	}

}
