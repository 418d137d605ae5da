/*
 * Reply handler whose paser returns the boolean from paserCode, boxed as a Boolean object; it sets
 * no mobileStatKey of its own.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class WeakAccountInitResponse extends BaseResponse {

    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        return paserCode(data);
    }

}
