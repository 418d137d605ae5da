/*
 * Returns the sign field of an accepted reply as a string, or null when paserCode rejects the
 * reply.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取AliCloud上传签名 reponse
 */
public class GetUpLoadAliCloudResp extends BaseResponse {
    private final static String SIGN = "sign";
    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // optString does not throw on a missing sign, so an accepted reply without it still
            // returns a non-null string.
            return obj.optString(SIGN);
        } else {
            return null;
        }
    }
}
