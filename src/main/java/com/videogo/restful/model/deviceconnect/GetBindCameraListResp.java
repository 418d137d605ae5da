/*
 * Parses the bound-camera list reply into BindCameraItem objects. paser checks the response code,
 * reads the "ipcBindList" array and hands it to optCameraItemList, which fills one item per
 * element by reflection. That static helper can also be called on its own with any array.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBindCameraListResp extends BaseResponse {

	public static final String IPCBINDLIST = "ipcBindList";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.videogo.restful.model.BaseResponse#paser(java.lang.String)
	 */
	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {


		if (paserCode(json)) {

			JSONObject object = new JSONObject(json);
			// optJSONArray gives null when the key is missing or is not an array, and the helper
			// turns that into an empty list rather than an error.
			JSONArray jsonArray = object.optJSONArray(IPCBINDLIST);

			return optCameraItemList(jsonArray);
		}

		return null;
	}

	public static List<BindCameraItem> optCameraItemList(JSONArray jsonArray)
			throws JSONException {

		List<BindCameraItem> list = new ArrayList<BindCameraItem>();
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {

				BindCameraItem bindCameraItem = new BindCameraItem();
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the whole parse.
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i),bindCameraItem);
				list.add(bindCameraItem);
			}
		}

		return list;
	}

}
