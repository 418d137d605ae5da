/*
 * Turns a successful reply into a yes/no from its agreeLabel field, true only when that field is
 * the integer 0.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyResponse extends BaseResponse {
    private final String AGREELABEL;

    public PolicyResponse() {
        AGREELABEL = "agreeLabel";
    }

    @Override
    public Boolean paser(String result) throws VideoGoNetSDKException, JSONException {
        if (paserCode(result)) {
            final JSONObject jsonObject = new JSONObject(result);
            try {
                // A missing or non-integer agreeLabel is caught and printed, so the method falls
                // through to false; false also comes back when paserCode returns false.
                return jsonObject.getInt(AGREELABEL) == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
