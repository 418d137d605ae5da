/*
 * Maps the videoRecord object of an accepted reply onto a new VodInfo, which is kept in mVodInfo
 * and returned.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VodInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 Vod Info reponse
 */
public class GetVodInfoResp extends BaseResponse {
    public GetVodInfoResp() {
        mobileStatKey = 4566;
    }
    public final static String VOD_INFO = "videoRecord";

    private VodInfo mVodInfo = null;

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject vodObject = jsonObject.optJSONObject(VOD_INFO);
            // No new bean is made when videoRecord is missing or the reply is rejected. paser then
            // returns whatever mVodInfo already holds: null on first use, or the bean from an
            // earlier accepted reply on this instance.
            if (vodObject != null) {
                mVodInfo = new VodInfo();
                ReflectionUtils.populateFromJson(vodObject,mVodInfo);
            }
            return mVodInfo;
        }
        return mVodInfo;
    }
}
