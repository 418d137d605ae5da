/*
 * Reduces the invite quit reply to a Boolean: true when paserCode accepts the response text,
 * otherwise false, never null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class QuitInviteResp extends BaseResponse {

    public QuitInviteResp() {
        mobileStatKey = 4563;
    }


    @Override
    public Boolean paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        return paserCode(_strReponse) ? true : false;
    }
}
