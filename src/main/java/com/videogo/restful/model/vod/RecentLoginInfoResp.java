/*
 * Builds a list of LoginInfoItem beans from the data array of an accepted reply, filling each
 * through ReflectionUtils in array order; a rejected reply gives null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LoginInfoItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentLoginInfoResp extends BaseResponse {
	private static final String DATA = "data";

	public RecentLoginInfoResp() {
	}

	@Override
	public Object paser(String result) throws VideoGoNetSDKException,JSONException {
		if (paserCode(result)) {
			JSONObject obj = new JSONObject(result);
			// getJSONArray throws JSONException if data is missing, and getJSONObject throws on an
			// element that is not an object. Either case ends the parse with no partial list. An
			// empty array returns an empty list.
			JSONArray dataJSONArray = obj.getJSONArray(DATA);
			List<LoginInfoItem> root = new ArrayList<LoginInfoItem>();
			int nLength = dataJSONArray.length();
			for (int i = 0; i < nLength; i++) {
				JSONObject item = dataJSONArray.getJSONObject(i);
				LoginInfoItem loginInfoItem = new LoginInfoItem();
				ReflectionUtils.populateFromJson(item, loginInfoItem);
				root.add(loginInfoItem);
			}
			return root;
		} else {
			return null;
		}
	}
}
