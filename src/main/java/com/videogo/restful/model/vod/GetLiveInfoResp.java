/*
 * Reads the demoCamera object of a live-info response into a LiveInfo by reflection and returns
 * it, or null while nothing has been parsed.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LiveInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveInfoResp extends BaseResponse {

    public GetLiveInfoResp() {
        mobileStatKey = 4566;
    }

    public static final String SQUARE_CAMERA = "demoCamera";

    /**
     * Kept across calls: it starts null and is replaced only when a demoCamera object is found, so
     * a later response without one, or with a failed code, returns the earlier LiveInfo.
     */
    private LiveInfo mLiveInfo = null;

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(strResponse)) {
            JSONObject jsonRootObject = new JSONObject(strResponse);
            JSONObject jsonCamera = jsonRootObject.optJSONObject(SQUARE_CAMERA);
            if (jsonCamera != null) {
                mLiveInfo = new LiveInfo();
                ReflectionUtils.populateFromJson(jsonCamera, mLiveInfo);
            }
            return mLiveInfo;
        } else
            return mLiveInfo;

    }

}
