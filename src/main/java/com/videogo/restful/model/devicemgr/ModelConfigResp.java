/*
 * Maps the whole reply object onto a new DeviceModelConfig through
 * ReflectionUtils.populateFromJson. It returns null only when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceModelConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelConfigResp extends BaseResponse {

    @Override
    public DeviceModelConfig paser(final String resp) throws VideoGoNetSDKException, JSONException {
        DeviceModelConfig deviceConfig = null;
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);
            deviceConfig = new DeviceModelConfig();
            // No sub-object is selected first, so every top-level key of the reply is offered to
            // the populate step.
            ReflectionUtils.populateFromJson(jsonObject, deviceConfig);
        }
        return deviceConfig;

    }
}
