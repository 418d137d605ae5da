/*
 * Reads only the result code of the clear-all-alarms reply. paser discards paserCode's boolean and
 * returns null in every case.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 清空所有告警消息返回信息
 * 
 *
 */
public class DelAllAlarmResp extends BaseResponse {
	public DelAllAlarmResp() {
		mobileStatKey = 4407;
	}

	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		paserCode(jsonstring);
		return null;
	}
}
