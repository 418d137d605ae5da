/*
 * Reduces the reply to a Boolean, true when paserCode accepts it and false otherwise, without
 * reading any body fields; anything paserCode throws passes to the caller.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 开通终端 response
 */
public class OpenTerminalResp extends BaseResponse {

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {

        if (paserCode(result)) {
            return true;
        } else {
            return false;
        }
    }
}
