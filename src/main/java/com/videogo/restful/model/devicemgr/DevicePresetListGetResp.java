/*
 * Turns a preset-list response into a list of DevicePreset beans. paser checks the result code and
 * reads the "data" array, then optDevicePresetList fills one bean per element through
 * ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePresetListGetResp extends BaseResponse{
    public static final String DATA = "data";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content))
        {
            JSONObject object = new JSONObject(content);
            // optJSONArray yields null when "data" is missing or not an array, and
            // optDevicePresetList turns that into an empty list.
            JSONArray array = object.optJSONArray(DATA);
            return optDevicePresetList(array);
        }
        return null;
    }

    public static List<DevicePreset> optDevicePresetList(JSONArray array) throws JSONException {
        List<DevicePreset> list = new ArrayList<DevicePreset>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, so one bad
                // element fails the whole list.
                JSONObject obj = array.getJSONObject(i);
                DevicePreset bean = new DevicePreset();
                ReflectionUtils.populateFromJson(obj, bean);
                list.add(bean);
            }
        }
        return list;
    }
}
