/*
 * Checks only the reply code with paserCode and always returns null; the only outcome that differs
 * is an exception thrown by paserCode.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class SwitchStatusResp extends BaseResponse {

    public SwitchStatusResp() {
        super();
        // Sets the inherited mobileStatKey to 4216 for this reply type.
        this.mobileStatKey = 4216;
    }

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        paserCode(resp);
        return null;
    }
}
