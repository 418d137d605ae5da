/*
 * Runs paserCode over the reply to a data report and always returns null, so the body carries
 * nothing back to the caller.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class DataReportResp extends BaseResponse {

    public DataReportResp() {
        super();
        mobileStatKey = 4707;
    }

    public Object paser(String value) throws VideoGoNetSDKException, JSONException {
        paserCode(value);
        return null;
    }

}
