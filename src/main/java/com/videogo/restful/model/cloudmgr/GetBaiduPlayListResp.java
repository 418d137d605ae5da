/*
 * Turns a play-list response into a list of BaiduPlayInfo, one for each element of the data array,
 * with each one filled by ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BaiduPlayInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBaiduPlayListResp extends BaseResponse {

    public final static String DATA = "data";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {

        List<BaiduPlayInfo> list = null;
        // Returns null when paserCode rejects the response. A missing or non-array data value
        // gives an empty list, while an element that is not an object makes getJSONObject throw
        // JSONException.
        if (paserCode(json)) {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(DATA);
            list = new ArrayList<BaiduPlayInfo>();
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonAll = jsonArray.getJSONObject(i);
                    BaiduPlayInfo baiduPlayInfo = new BaiduPlayInfo();
                    ReflectionUtils.populateFromJson(jsonAll, baiduPlayInfo);
                    list.add(baiduPlayInfo);
                }
            }

        }

        return list;
    }

}
