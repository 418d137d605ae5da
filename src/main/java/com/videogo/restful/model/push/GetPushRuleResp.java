/*
 * Returns the top-level rule string of a reply when paserCode accepts it, and null otherwise.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPushRuleResp extends PushResponse {

    public static final String RULE = "rule";

    @Override
    public Object paser(String response) throws VideoGoNetSDKException,
            JSONException {
        if (paserCode(response)) {
            // optString gives an empty string, not null, when rule is absent.
            JSONObject json = new JSONObject(response);
            // 拿到rule值
            return json.optString(RULE);
        } else {
            return null;
        }
    }
}
