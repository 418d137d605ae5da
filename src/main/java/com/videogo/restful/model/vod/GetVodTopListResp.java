/*
 * Maps each object in the videos array of an accepted reply to a VideoInfo bean and returns the
 * list in array order; a rejected reply gives null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VideoInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Vod TopList reponse
 */

public class GetVodTopListResp  extends BaseResponse {
    public final static String VIDEOS = "videos";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // A missing videos array makes getJSONArray throw JSONException rather than give an
            // empty list.
            return  optVideoInfoList(obj.getJSONArray(VIDEOS));
        }
        return null;
    }

    public static List<VideoInfo> optVideoInfoList(JSONArray jsonArray)
            throws JSONException {
        // A null input gives an empty list. One element that is not an object throws and discards
        // the items built so far.
        List<VideoInfo> temp = new ArrayList<VideoInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                VideoInfo item = new VideoInfo();
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                temp.add(item);
            }
        }
        return temp;
    }

}
