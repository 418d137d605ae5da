/*
 * Parses a share-delete response into the server time string it carries.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DeleteCameraShareResp.java
 */
public class DeleteCameraShareResp extends BaseResponse {
	public static final String SERVERTIME = "serverTime";
	
	public DeleteCameraShareResp(){
		mobileStatKey = 4555;
	}

	@Override
	public Object paser(String content) throws VideoGoNetSDKException, JSONException {
		 // On success the result is the "serverTime" text, or an empty string if the key is
		 // missing; on rejection it is null, so callers can tell the two apart.
		 boolean resCode = paserCode(content);
		 if(resCode){
			 JSONObject json = new JSONObject(content);
			 return json.optString(SERVERTIME);
		 }
		return null;
	}
	
}
