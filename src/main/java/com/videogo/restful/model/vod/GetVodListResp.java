/*
 * Turns the playLists array of an accepted reply into a list of VodInfo beans filled by
 * ReflectionUtils; a rejected reply gives null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VodInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Vod列表 reponse
 */

public class GetVodListResp extends BaseResponse {

    public final static String PLAYLIST = "playLists";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // getJSONArray throws JSONException when playLists is missing, so an accepted reply
            // without it fails rather than returning an empty list.
            return  optVideoInfoList(obj.getJSONArray(PLAYLIST));
        }
        return null;
    }

    /**
     * Keeps the array order. A null input gives an empty list, and an element that is not an
     * object throws JSONException.
     */
    public static List<VodInfo> optVideoInfoList(JSONArray jsonArray)
            throws JSONException {
        List<VodInfo> temp = new ArrayList<VodInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                VodInfo item = new VodInfo();
                ReflectionUtils.populateFromJson(jsonArray.getJSONObject(i), item);
                temp.add(item);
            }
        }
        return temp;
    }
}
