/*
 * Turns a JSON reply into a list of DeviceItem objects, one for each element of its "cameras"
 * array, with each item filled from its JSON object by ReflectionUtils.populateFromJson. The
 * result is null when paserCode returns false, and an empty list when the array is present but has
 * no elements.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNVRCamersResp extends BaseResponse {

    public static final String CAMERAS = "cameras";

    /**
     * Sets the inherited mobileStatKey to 4206 for this reply type.
     */
    public GetNVRCamersResp() {
        super();
        this.mobileStatKey = 4206;
    }

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        List<DeviceItem> cameras = null;
        if (paserCode(resp)) {
            cameras = new ArrayList<DeviceItem>();
            final JSONObject jsonObject = new JSONObject(resp);
            // getJSONArray throws JSONException when "cameras" is absent, so an accepted reply
            // without the key fails instead of yielding an empty list.
            final JSONArray jsonArray = jsonObject.getJSONArray(CAMERAS);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonCamera = jsonArray.getJSONObject(i);
                final DeviceItem deviceItem = new DeviceItem();
                ReflectionUtils.populateFromJson(jsonCamera, deviceItem);
                cameras.add(deviceItem);
            }
        }
        return cameras;

    }

}
