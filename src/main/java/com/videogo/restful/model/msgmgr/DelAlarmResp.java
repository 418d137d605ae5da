/*
 * Handles the reply to alarm deletion, where only the result code is read and paser returns null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 删除告警消息返回信息
 * 
 *
 */
public class DelAlarmResp extends BaseResponse {
	public DelAlarmResp() {
		mobileStatKey = 4405;
	}

	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException,
			JSONException {
		// The boolean from paserCode is discarded, so null comes back whether or not it accepted
		// the body.
		paserCode(jsonstring);
		return null;
	}
}
