package com.videogo.restful.model.square;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of a video square list interface: the whole body as a JSONObject when the result code
 * is success, otherwise null (code 1069) or VideoGoNetSDKException.
 */
public class GetSquarePicCommentListResp extends BaseResponse {

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if (paserCode(result)) {
            return new JSONObject(result);
        }
        return null;
    }
}
