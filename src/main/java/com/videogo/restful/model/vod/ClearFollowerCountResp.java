/*
 * Reports whether the clear-follower-count call succeeded as a Boolean taken from paserCode;
 * unlike the other vod responses shown, it sets no mobileStatKey.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ClearFollowerCountResp extends BaseResponse {

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        Boolean isSucceed = paserCode(strResponse);
        if (isSucceed == true) {
            return true;
        } else {
            return false;
        }
    }

}
