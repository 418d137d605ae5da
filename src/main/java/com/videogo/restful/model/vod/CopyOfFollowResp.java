/*
 * Returns Boolean true or false as paserCode reports, with the inherited mobileStatKey set to 4566
 * on construction; its body matches FollowResp line for line.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class CopyOfFollowResp extends BaseResponse {
    public CopyOfFollowResp() {
        mobileStatKey = 4566;
    }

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
