/*
 * Reads the "Preset" object of a reply into a new DevicePreset via ReflectionUtils. It returns
 * null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PresetSetResp extends BaseResponse {

    public static final String PRESET = "Preset";

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        DevicePreset preset = null;
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);
            // getJSONObject throws JSONException when "Preset" is missing. Key lookup is case
            // sensitive, so a lowercase "preset" key would not match.
            final JSONObject presetJson = jsonObject.getJSONObject(PRESET);
            preset = new DevicePreset();
            ReflectionUtils.populateFromJson(presetJson, preset);
        }
        return preset;
    }
}
