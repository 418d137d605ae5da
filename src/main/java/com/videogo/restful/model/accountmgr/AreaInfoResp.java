/*
 * Parses a successful reply's areas member into a list of AreaInfo, filling each one from its JSON
 * element through ReflectionUtils.populateFromJson; returns null when paserCode returns false and
 * an empty list for an empty array.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.accountmgt.AreaInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RestfulUtils;

public class AreaInfoResp extends BaseResponse {
    private static final String AREA_INFOS = "areas";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,
            JSONException {
        List<AreaInfo> ret = null;
        if (paserCode(result)) {
            ret = new ArrayList<AreaInfo>();
            final JSONObject jsonObject = new JSONObject(result);
            // The areas value is read as a string and passed through RestfulUtils.stripBom before
            // being parsed as a JSON array; a missing member or text that is not an array throws
            // JSONException.
            String areaJson = RestfulUtils.stripBom(jsonObject.getString(AREA_INFOS));
            final JSONArray jsonArray = new JSONArray(areaJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                AreaInfo areaInfo = new AreaInfo();
                ReflectionUtils.populateFromJson(obj, areaInfo);
                ret.add(areaInfo);
            }
        }
        return ret;
    }
}
