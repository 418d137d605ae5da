/*
 * Checks the reply to a save-leave-reply request with paserCode and always returns null; only
 * paserCode's result or exceptions tell whether the save succeeded.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class SaveLeaveReplyResp extends BaseResponse {
	
	public SaveLeaveReplyResp() {
		super();
		mobileStatKey = 4411;
	}

	@Override
	public Object paser(String value) throws VideoGoNetSDKException, JSONException {
		paserCode(value);
		return null;
	}

}
