/*
 * Handles the reply to a push rule config call: paser runs the inherited paserCode check, ignores
 * its boolean result and always returns null.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.PushResponse;

import org.json.JSONException;

public class ConfigPushRuleResp extends PushResponse {

    @Override
    public Object paser(String response) throws VideoGoNetSDKException,
            JSONException {
        paserCode(response);
        return null;
    }
}
