/*
 * Parses the invite list response into a List of InviteInfo beans, each filled from one
 * "inviteInfos" object by ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetAllInviteInfoResp.java
 */
public class GetAllInviteInfoResp extends BaseResponse {
	public GetAllInviteInfoResp(){
		mobileStatKey = 4560;
	}
	
	public static final String INVITE_INFOS = "inviteInfos";

	@Override
	public Object paser(String content) throws VideoGoNetSDKException,
			JSONException {
		// Null signals a rejected response; after a successful check the list exists, and it is
		// empty if "inviteInfos" is missing.
		List<InviteInfo> list = null;
		if (paserCode(content)) {
			JSONObject json = new JSONObject(content);
			JSONArray array = json.optJSONArray(INVITE_INFOS);
			list = new ArrayList<InviteInfo>();
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object,
					// which aborts the whole parse.
					JSONObject jsonObject = array.getJSONObject(i);
					InviteInfo shareCameraItem = new InviteInfo();
					ReflectionUtils.populateFromJson(jsonObject, shareCameraItem);
					list.add(shareCameraItem);
				}
			}
		}
		return list;
	}

}
