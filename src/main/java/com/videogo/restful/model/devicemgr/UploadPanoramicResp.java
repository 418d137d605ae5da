/*
 * Turns the upload answer into a PicInfo. After paserCode accepts the result code, the body's
 * picInfo object is copied into a new PicInfo by ReflectionUtils.populateFromJson, which matches
 * the keys index and picUrl.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored panoramic picture, {"picInfo":{...}}, as a PicInfo; null for code 1069.
 */
public class UploadPanoramicResp extends BaseResponse {
    public static final String PIC_INFO = "picInfo";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if (!paserCode(result)) {
            return null;
        }
        PicInfo picInfo = new PicInfo();
        JSONObject object = new JSONObject(result).optJSONObject(PIC_INFO);
        // Without a picInfo object the caller still gets a PicInfo, with index 0 and picUrl null.
        if (object != null) {
            ReflectionUtils.populateFromJson(object, picInfo);
        }
        return picInfo;
    }
}
