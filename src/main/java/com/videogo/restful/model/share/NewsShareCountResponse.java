/*
 * Returns the integer "count" of share messages once paserCode accepts the response, and 0
 * otherwise; optInt also yields 0 when the field is missing.
 */
package com.videogo.restful.model.share;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NewsShareCountResponse.java
 * @Description: 获取分享消息总数
 */
public class NewsShareCountResponse extends BaseResponse {
	@Override
	public Object paser(String content) throws VideoGoNetSDKException, JSONException {
		 boolean resCode = paserCode(content);
		 if(resCode){
			 return new JSONObject(content).optInt("count");
		 }
		return 0;
	}
	
}
