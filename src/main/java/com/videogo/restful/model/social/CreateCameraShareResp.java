/*
 * Parses a share-creation response into a CreateShareResult carrying the server time, uuid and
 * share url, or returns null when paserCode rejects the content.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.resp.CreateShareResult;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CreateCameraShareResp.java
 */
public class CreateCameraShareResp extends BaseResponse{
	public static final String SERVERTIME = "serverTime";
	/**
	 * This URL is the JSON key "url", not an endpoint path as in the request classes.
	 */
	public static final String URL = "url";
	public static final String UUID = "uuid";
	
	public CreateCameraShareResp(){
		mobileStatKey = 4553;
	}

	
	@Override
	public Object paser(String responseStr)
			throws VideoGoNetSDKException, JSONException {
		CreateShareResult createShareResult = null;
		if(paserCode(responseStr)){
			JSONObject json = new JSONObject(responseStr);
			createShareResult = new CreateShareResult();
			// optString stores an empty string for any of the three keys that is missing.
			createShareResult.setServerTime(json.optString(SERVERTIME));
			createShareResult.setUuid(json.optString(UUID));
			createShareResult.setUrl(json.optString(URL));
		}
		return createShareResult;
	}

	
}
