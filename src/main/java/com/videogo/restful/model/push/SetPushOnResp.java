/*
 * Reports whether the push switch call succeeded. paser returns the paserCode result as a boxed
 * Boolean. Unlike the other push replies, it extends BaseResponse.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class SetPushOnResp extends BaseResponse {

    @Override
    public Object paser(String response) throws VideoGoNetSDKException,
            JSONException {
        if (paserCode(response)) {
            return true;
        } else {
            return false;
        }

    }
}
