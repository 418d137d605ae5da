/*
 * Parses a device-status response by filling a DeviceStatus from the nested "status" object
 * through ReflectionUtils, so the field mapping follows the @Alias keys on DeviceStatus.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatusResp extends BaseResponse {
    private static final String STATUS = "status";
    private static final String ALARM_LIGHT = "Alarm_Light";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            DeviceStatus deviceStatus =  new DeviceStatus();
            JSONObject object = new JSONObject(content);
            // getJSONObject throws JSONException when "status" is missing or not an object, so an
            // accepted code without it fails instead of returning null.
            JSONObject statusJson = object.getJSONObject(STATUS);
            ReflectionUtils.populateFromJson(statusJson, deviceStatus);
            return deviceStatus;
        } else {
            return null;
        }
    }
}
