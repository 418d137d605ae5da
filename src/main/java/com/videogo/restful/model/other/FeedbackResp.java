/*
 * Reads a feedback reply without paserCode: a body of exactly "1" gives Boolean true, and anything
 * else, including null, gives null rather than false.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class FeedbackResp extends BaseResponse {

	public FeedbackResp() {
		super();
		mobileStatKey = 4709;
	}

	public Object paser(String value) throws VideoGoNetSDKException, JSONException {
		Boolean success = null;
		if (value != null && value.equals("1")) {
			success = true;
		}
		return success;
	}

}
