/*
 * Reads only the result code of the leave-message deletion reply. paserCode's boolean is not
 * checked, and paser returns null in every case.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 删除留言消息返回信息
 * 
 *
 */
public class DelLeaveMsgResp extends BaseResponse {
	public DelLeaveMsgResp() {
		mobileStatKey = 4413;
	}
	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		paserCode(jsonstring);
		return null;
	}

}
