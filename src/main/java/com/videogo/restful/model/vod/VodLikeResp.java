/*
 * Turns a like reply into a Boolean that is true only when paserCode accepts the reply; exceptions
 * from paserCode reach the caller unchanged.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class VodLikeResp extends BaseResponse {

    public VodLikeResp() {
        super();
        mobileStatKey = 4566;
    }

    @Override
    public Object paser(String response) throws VideoGoNetSDKException, JSONException {
        if (paserCode(response)) {
            return true;
        } else {
            return false;
        }
    }
}
