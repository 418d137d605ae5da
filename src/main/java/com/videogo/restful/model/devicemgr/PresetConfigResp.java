/*
 * Reduces a reply to a Boolean: true when paserCode returns true, false when it returns false. The
 * body is never read beyond that check.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class PresetConfigResp extends BaseResponse {
    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        boolean bool = false;
        if (paserCode(resp)) {
            bool = true;
        }
        return bool;
    }
}
