/*
 * Reads picUrl from a successful reply into a LoadImageResp, or returns null when paserCode
 * returns false; a missing picUrl throws JSONException.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.LoadImageResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeclarePageResp extends BaseResponse {

    private static final String PIC_URL = "picUrl";

    public DeclarePageResp() {
        super();
        // Replaces the base default of -1, so getMobileStatKey reports 4106 for this response.
        mobileStatKey = 4106;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,
            JSONException {
        LoadImageResp declarePageInfo = null;
        if (paserCode(result)) {
            final JSONObject jsonObject = new JSONObject(result);
            declarePageInfo = new LoadImageResp();
            declarePageInfo.setPicUrl(jsonObject.getString(PIC_URL));
        }

        return declarePageInfo;
    }
}
