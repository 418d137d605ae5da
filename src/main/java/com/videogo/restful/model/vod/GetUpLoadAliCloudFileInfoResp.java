/*
 * When paserCode accepts the reply, fills one UpLoadAliCloudFileInfoResp bean from the reply's top
 * level by matching fields through ReflectionUtils and returns it; otherwise returns null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UpLoadAliCloudFileInfoResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取AliCloud上传文件信息 reponse
 */
public class GetUpLoadAliCloudFileInfoResp extends BaseResponse {
    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        UpLoadAliCloudFileInfoResp upLoadAliCloudFileInfoResp = null;
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            upLoadAliCloudFileInfoResp = new UpLoadAliCloudFileInfoResp();
            // The whole reply object is mapped, not a nested one, so the bean's fields are matched
            // against the top-level keys.
            ReflectionUtils.populateFromJson(obj, upLoadAliCloudFileInfoResp);
            return upLoadAliCloudFileInfoResp;
        } else {
            return null;
        }
    }
}
