/*
 * Replaces the base status check for replies whose success code is 1 rather than 0, with none of
 * the base class's 1069 or offset handling; subclasses still supply paser.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushResponse extends BaseResponse {
    private static final int RESP_SUSCCEED = 1;

    @Override
    public boolean paserCode(String result) throws VideoGoNetSDKException, JSONException {
        LogUtil.debugLog("RestfulUtils", "reponse:" + result);
        final JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt(RESP_RESULT_CODE);
        String desc = jsonObject.optString(RESP_RESULT_DES, NULL_STRING);
        // The stored code gets 20000 added while the thrown one gets 100000, e.g. code 3 stores
        // 20003 and throws 100003, and success stores 20001.
        resultCode = code + 20000;
        if (code != RESP_SUSCCEED) {
            throw new VideoGoNetSDKException(DESC_SERVER_EXCEPTION, code + 100000, desc);
        }
        return true;
    }
}
