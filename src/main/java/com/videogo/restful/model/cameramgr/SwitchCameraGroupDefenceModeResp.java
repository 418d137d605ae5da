/*
 * Parses the reply to switching a camera group's defence mode into a map. It maps each key of the
 * retMap object to an offset code. Null is returned when paserCode fails.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SwitchCameraGroupDefenceModeResp
 */
public class SwitchCameraGroupDefenceModeResp extends BaseResponse {
    public static final String RETMAP = "retMap";

    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see BaseResponse#paser(String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        Map<String,Integer> retMap = null;
        if(paserCode(json)) {
            JSONObject object = new JSONObject(json);
            // getJSONObject throws JSONException if retMap is missing or is not an object.
            JSONObject retMapObject = object.getJSONObject(RETMAP);
            retMap = new HashMap<String, Integer>();
            for(Iterator<String> iterator = retMapObject.keys(); iterator.hasNext();) {
                String key = iterator.next();
                // Each value is shifted by 100000, so 0 becomes 100000 and 2003 becomes 102003; a
                // non-numeric value counts as 0 through optInt.
                int code = 100000 + retMapObject.optInt(key);
                retMap.put(key, code);
            }
        }
        return retMap;
    }
}
