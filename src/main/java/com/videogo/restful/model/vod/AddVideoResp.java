/*
 * Turns the add-video response into Boolean true or false exactly as paserCode reports; the
 * constructor sets the inherited mobileStatKey to 4902, unlike the 4566 of the other vod responses
 * shown.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class AddVideoResp extends BaseResponse {
    public AddVideoResp() {
        mobileStatKey = 4902;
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
