/*
 * Reads the delete-IPC reply and returns only paserCode's boolean result, autoboxed; no payload is
 * parsed.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 删除关联IPC返回对象
 * 
 */
public class DeleteIpcResp extends BaseResponse {

	public DeleteIpcResp() {
		
	}
	
	@Override
	public Object paser(String body) throws VideoGoNetSDKException, JSONException {
		return paserCode(body);
	}

}
