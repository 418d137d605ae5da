/*
 * Parses the demoCameras array of a live playlist response into LiveInfo objects, each populated
 * by reflection from one array element through the static optVideoInfoList.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.LiveInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveListResp extends BaseResponse {

    public static final String LIVELIST = "demoCameras";

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        // A failed code returns null, while a response without demoCameras returns an empty list.
        if (paserCode(strResponse)) {
            JSONObject json = new JSONObject(strResponse);
            return optVideoInfoList(json.optJSONArray(LIVELIST));
        } else {
            return null;
        }
    }

    public static List<LiveInfo> optVideoInfoList(JSONArray jsonArray) throws JSONException {
        List<LiveInfo> baseVideoInfoList = new ArrayList<LiveInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                LiveInfo baseVideoInfo = new LiveInfo();
                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the whole list rather than skipping that element.
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), baseVideoInfo);
                baseVideoInfoList.add(baseVideoInfo);
            }
        }
        return baseVideoInfoList;

    }

}
