/*
 * Extracts the transferResponse string from a transmit response when paserCode accepts it, and
 * returns null otherwise.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProtocolTransmitResp extends BaseResponse {
    public static final String TRANSFER_RESPONSE = "transferResponse";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if (paserCode(content)) {
            JSONObject object = new JSONObject(content);
            // optString gives an empty string rather than null when the key is absent, so a null
            // result means only that the code was rejected.
            return object.optString(TRANSFER_RESPONSE);
        } else {
            return null;
        }
    }
}
