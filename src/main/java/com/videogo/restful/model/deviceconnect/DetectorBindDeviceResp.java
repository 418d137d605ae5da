/*
 * Handles the bind reply by running only the response code check through paserCode. Its result is
 * ignored and the method always returns null, so callers get no payload.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class DetectorBindDeviceResp extends BaseResponse {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.videogo.restful.model.BaseResponse#paser(java.lang.String)
	 */
	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {
		paserCode(json);
		return null;
	}
}
