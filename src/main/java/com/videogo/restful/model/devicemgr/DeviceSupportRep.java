/*
 * Reads the deviceConfigInfo field of an accepted response as JSON text and maps it with Gson onto
 * DeviceConfigInfo.
 */
package com.videogo.restful.model.devicemgr;

import com.google.gson.Gson;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSupportRep extends BaseResponse {
    private static final String DEVICE_CONFIGINFO = "deviceConfigInfo";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject object = new JSONObject(content);
            // optString also turns a nested object into its JSON text, so the field may arrive
            // either as an embedded object or as an encoded string.
            String configJson = object.optString(DEVICE_CONFIGINFO);
            return new Gson().fromJson(configJson,DeviceConfigInfo.class);
        } else {
            return null;
        }
    }
}
