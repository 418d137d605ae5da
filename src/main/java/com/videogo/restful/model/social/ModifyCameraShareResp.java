/*
 * Reads the reply to a share change. On success it returns only the serverTime string; on a failed
 * code it returns null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ModifyCameraShareResp
 * @Description: 修改分享
 */
public class ModifyCameraShareResp extends BaseResponse {

    /** 当前时间. */
	public final static String SERVERTIME = "serverTime";

	public ModifyCameraShareResp() {
		// Statistics key 4554 for this reply type.
		mobileStatKey = 4554;
	}

	@Override
	public Object paser(String res) throws VideoGoNetSDKException, JSONException {
		if (paserCode(res)) {
			JSONObject dataObj = new JSONObject(res);
			// optString yields an empty string rather than null when serverTime is absent, so the
			// result is non-null whenever the code check passes.
			return dataObj.optString(SERVERTIME);
		} else {
			return null;
		}
	}

}
