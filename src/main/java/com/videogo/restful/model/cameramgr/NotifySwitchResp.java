/*
 * Handles the reply to a notify switch call, which carries no data: paser only runs paserCode on
 * the body and then returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName NotifySwitchResp
 */
public class NotifySwitchResp extends BaseResponse{
    /**
     * Instantiates a new NotifySwitchResp.
     */
    public NotifySwitchResp() {
    	super();
    	mobileStatKey = 4212;
    }

    /**
     * @throws VideoGoNetSDKException
     * @throws JSONException
     * @see BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        // The boolean result is not used, so both a passing and a failing code lead to null.
        paserCode(json);
        return null;
    }
}
