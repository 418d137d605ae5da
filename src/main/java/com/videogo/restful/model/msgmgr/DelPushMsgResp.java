/*
 * Reads only the result code of the per-device alarm deletion reply. Whatever paserCode returns,
 * paser returns null.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 根据设备序列号删除告警消息返回信息
 * 
 *
 */
public class DelPushMsgResp extends BaseResponse {

	public DelPushMsgResp() {
		mobileStatKey = 4406;
	}
	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		paserCode(jsonstring);
		return null;
	}
}
