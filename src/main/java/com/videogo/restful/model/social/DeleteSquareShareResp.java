/*
 * Parses the square-delete response into its deletion time string, or returns null when paserCode
 * rejects the content.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DeleteSquareShareResp.java
 * @Description: 广场删除我的视频接口响应
 */
public class DeleteSquareShareResp extends BaseResponse{
	public static final String DELETE_TIME = "deletedTime";
	
	public DeleteSquareShareResp(){
		mobileStatKey = 4559;
	}

	@Override
	public Object paser(String responseStr) throws VideoGoNetSDKException, JSONException {
		boolean resCode = paserCode(responseStr);
		String deltedTime = null;
		if(resCode){
			JSONObject json = new JSONObject(responseStr);
			 // Unlike the optString calls elsewhere, getString throws JSONException when
			 // "deletedTime" is missing, so a successful response must carry it.
			 deltedTime = json.getString(DELETE_TIME);
		}
		return deltedTime;
	}
	
}
