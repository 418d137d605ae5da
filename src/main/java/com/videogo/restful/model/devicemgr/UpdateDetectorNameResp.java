package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of /api/device/detector/update (UpdateDetectorNameReq): only the result code is checked.
 */
public class UpdateDetectorNameResp extends BaseResponse {

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        paserCode(json);
        return null;
    }
}
