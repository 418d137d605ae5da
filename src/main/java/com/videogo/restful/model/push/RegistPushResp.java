/*
 * Turns a registration reply into a PushRegistInfo. When paserCode accepts the response, paser
 * parses it as JSON and hands the JSON and a new PushRegistInfo to
 * ReflectionUtils.populateFromJson. It then returns that object. On a failed code it returns null.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.push.PushRegistInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistPushResp extends PushResponse {

    @Override
    public Object paser(String response) throws VideoGoNetSDKException,
            JSONException {
        if (paserCode(response)) {
            JSONObject json = new JSONObject(response);
            // 获取返回信息
            PushRegistInfo pushRegistInfo = new PushRegistInfo();
            ReflectionUtils.populateFromJson(json, pushRegistInfo);
            return pushRegistInfo;
        } else {
            return null;
        }
    }
}
