/*
 * Returns the integer cloud field of an accepted reply. optInt turns a missing or non-numeric
 * field into 0, the same value returned when paserCode rejects the reply.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可用于上传的云类型 reponse
 */
public class GetUpLoadCloudTypeResp extends BaseResponse {
    private static final String CLOUD= "cloud";
    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            return obj.optInt(CLOUD);
        } else {
            return 0;
        }
    }
}
