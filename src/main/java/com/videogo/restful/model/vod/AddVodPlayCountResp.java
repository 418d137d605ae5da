/*
 * Turns the play-count response into Boolean true or false exactly as paserCode reports, and sets
 * the inherited mobileStatKey to 4566 when constructed.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddVodPlayCountResp extends BaseResponse {
    public AddVodPlayCountResp() {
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
