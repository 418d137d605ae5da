/*
 * Reads the reply to the IPC-link request and returns only paserCode's boolean result, autoboxed;
 * no payload is parsed.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 添加关联IPC返回对象
 * 
 */
public class AddIpcResp extends BaseResponse {
	public AddIpcResp() {

	}

	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		return paserCode(body);
	}

}
