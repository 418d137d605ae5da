/*
 * Parses the connected-camera reply into ConnectCameraItem objects. After the code check, paser
 * reads the "ipcCameras" array and optCameraItemList builds one item per element by reflection.
 */
package com.videogo.restful.model.deviceconnect;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConnectCameraResp extends BaseResponse {

	public static final String IPCCAMERAS = "ipcCameras";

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
			JSONArray jsonArray = object.optJSONArray(IPCCAMERAS);

			// A failed code check yields null. A passed check with no "ipcCameras" array yields an
			// empty list, so callers can tell the two apart.
			return optCameraItemList(jsonArray);
		}
		return null;
	}


	public static List<ConnectCameraItem> optCameraItemList(JSONArray jsonArray) throws JSONException{
		
		// The list is created before the null check, so a null array returns an empty list and
		// never null.
		List<ConnectCameraItem> list = new ArrayList<ConnectCameraItem>();
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {

				ConnectCameraItem cameraItem = new ConnectCameraItem();
				ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i),cameraItem);
				list.add(cameraItem);
			}
		}
		
		return list;
	}
}
