/*
 * Reports as a Boolean whether paserCode accepted the reply, reading nothing else from the body.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 终端绑定 response
 */
public class TerminalBindResp extends BaseResponse {

	@Override
	public Object paser(String result) throws VideoGoNetSDKException,JSONException {

		if (paserCode(result)) {
			return true;
		} else {
			return false;
		}
	}
}
