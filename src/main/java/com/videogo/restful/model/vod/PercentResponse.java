/*
 * Reads the percent integer from an accepted reply and returns 0 when paserCode rejects it.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PercentResponse extends BaseResponse {

	public PercentResponse() {

	}

	private final String PERCENT = "percent";

	@Override
	public Integer paser(String result) throws VideoGoNetSDKException,JSONException {
		if (paserCode(result)) {
			JSONObject obj = new JSONObject(result);
			try {
				// getInt throws when percent is missing or not numeric; that exception is caught
				// and printed, and 0 is returned. A 0 result therefore cannot be told apart from a
				// real 0 percent.
				return obj.getInt(PERCENT);
			} catch (Exception e) {
                e.printStackTrace();
			}
			return 0;
		}
		return 0;
	}
}
