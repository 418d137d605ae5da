/*
 * Turns the invite reject reply into a Boolean that mirrors paserCode. A rejected response gives
 * false, not null, so callers need no null check.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * desc:  拒绝加入摄像头共享处理结果.
 */

public class RejectInviteResp extends BaseResponse {

    public RejectInviteResp() {
        mobileStatKey = 4561;
    }

    @Override
    public Boolean paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        return paserCode(_strReponse) ? true : false;
    }

}
