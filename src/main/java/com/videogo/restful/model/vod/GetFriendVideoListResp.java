/*
 * Parses the userDynamics array of a friend-activity response into BaseVideoInfo objects: paser
 * checks the code first and hands the array to the static optVideoInfoList, which fills each entry
 * by reflection from one nested object.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BaseVideoInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendVideoListResp extends BaseResponse {

    public static final String UserDynamics = "userDynamics";

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        // A failed code returns null, while a successful response without userDynamics reaches
        // optVideoInfoList as null and yields an empty list.
        if (paserCode(strResponse)) {
            JSONObject json = new JSONObject(strResponse);
            return optVideoInfoList(json.optJSONArray(UserDynamics));
        } else {
            return null;
        }
    }

    public static List<BaseVideoInfo> optVideoInfoList(JSONArray jsonArray) throws JSONException {
        List<BaseVideoInfo> baseVideoInfoList = new ArrayList<BaseVideoInfo>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseVideoInfo baseVideoInfo = new BaseVideoInfo();

                // getJSONObject throws JSONException for an element that is not an object, which
                // aborts the whole list.
                JSONObject jo = jsonArray.getJSONObject(i);
                // demoCamera takes priority and videoRecord is read only when it is absent; an
                // element with neither still adds an empty BaseVideoInfo, so the list length
                // always equals the array length.
                if (jo.optJSONObject("demoCamera") != null) {
                    ReflectionUtils.populateFromJson(jo.optJSONObject("demoCamera"), baseVideoInfo);
                } else if (jo.optJSONObject("videoRecord") != null) {
                    ReflectionUtils
                            .populateFromJson(jo.optJSONObject("videoRecord"), baseVideoInfo);
                }

                baseVideoInfoList.add(baseVideoInfo);
            }
        }
        return baseVideoInfoList;
    }

}
