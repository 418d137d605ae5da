/*
 * Logs the raw reply and checks it with paserCode. It then maps each object in the suggestCameras
 * array to a SquareCameraInfo through ReflectionUtils and returns the list. A rejected reply
 * returns null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广场TopList reponse
 */
public class GetSquareTopListResp extends BaseResponse {
    public final static String SUGGEST_CAMERAS = "suggestCameras";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        // The whole reply body is logged before any check, including replies that are then
        // rejected.
        LogUtil.debugLog("getSquareTopListResp",  "getSquareTopList reponse:" + result);

        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // getJSONArray throws JSONException when suggestCameras is missing. The null guard in
            // optVideoInfoList therefore matters only to other callers of that public method.
            return  optVideoInfoList(obj.getJSONArray(SUGGEST_CAMERAS));
        }
        return null;
    }

    public static List<SquareCameraInfo> optVideoInfoList(JSONArray jsonArray)
            throws JSONException {
        List<SquareCameraInfo> temp = new ArrayList<SquareCameraInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SquareCameraInfo item = new SquareCameraInfo();
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                temp.add(item);
            }
        }
        return temp;
    }
}
