/*
 * Extracts the "encryptkey" string from a reply, or returns null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryDeviceEncryptKeyResp extends BaseResponse {

    public static final String ENCRYPTKEY = "encryptkey";

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        String encryptKey = null;
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);

            // optString gives "" when the key is missing, so an accepted reply without a key
            // yields "" while a rejected one yields null.
            encryptKey = jsonObject.optString(ENCRYPTKEY);

        }

        return encryptKey;
    }
}
