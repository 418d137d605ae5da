/*
 * Turns a share-message list response into a List of NewShareInfo, copying six fields by hand from
 * each object in "shareInfos". The list is empty rather than null when paserCode rejects the
 * content or the array is missing.
 */
package com.videogo.restful.model.share;

import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NewsShareInfosResponse.java
 */
public class NewsShareInfosResponse extends BaseResponse {
	@Override
	public Object paser(String content) throws VideoGoNetSDKException, JSONException {
		List<NewShareInfo> list = new ArrayList<NewShareInfo>();
		 boolean resCode = paserCode(content);
		 if(resCode){
			 JSONArray jsonArray = new JSONObject(content).optJSONArray("shareInfos");
			 if(jsonArray != null){
				 for(int i=0;i<jsonArray.length();i++){
					 // optJSONObject returns null for elements that are not objects, and those are
					 // skipped, so the list can be shorter than the array.
					 JSONObject jsonObject = jsonArray.optJSONObject(i);
					 if(jsonObject != null){
						 NewShareInfo shareInfo = new NewShareInfo();
						 // Missing fields fall back to org.json defaults: 0 for shareId and an
						 // empty string for each text field.
						 shareInfo.setShareId(jsonObject.optLong("shareId"));
						 shareInfo.setSubSerial(jsonObject.optString("subSerial"));
						 shareInfo.setDeviceName(jsonObject.optString("deviceName"));
						 shareInfo.setDevicePic(jsonObject.optString("devicePic"));
						 shareInfo.setShareTime(jsonObject.optString("shareTime"));
						 shareInfo.setOwner(jsonObject.optString("owner"));
						 list.add(shareInfo);
					 }
				 }
			 }
		 }
		return list;
	}
	
}
