/*
 * Reply handler for the square report with mobileStatKey 4106; paser only runs paserCode on the
 * body, discards its boolean result and returns null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ReportSquareResp extends BaseResponse {

    public ReportSquareResp(){
        this.mobileStatKey = 4106;
    }

    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {

        paserCode(data);
        return null;
    }
}
