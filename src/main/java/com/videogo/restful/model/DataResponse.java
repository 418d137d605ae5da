/*
 * Returns the reply's data member as a string once paserCode accepts the status, or null when
 * paserCode returns false; a missing data member throws JSONException.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataResponse extends BaseResponse {
    private static final String DATA = "data";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if (paserCode(result)) {
            return new JSONObject(result).getString(DATA);
        }
        return null;
    }
}
