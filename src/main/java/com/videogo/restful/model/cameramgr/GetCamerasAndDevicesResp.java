/*
 * Parses a single reply that carries both cameras and devices into one CamerasAndDevices bean. It
 * reuses the static list helpers of GetCameraListResp and GetDeviceListResp for the two arrays.
 * The bean is created only when paserCode passes; otherwise null is returned.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCamerasAndDevicesResp extends BaseResponse {
    public static final String CAMERAINFOS = "cameraInfos";
    public static final String DEVICEINFOS = "deviceInfos";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        CamerasAndDevices camerasAndDevices = null;

        if (paserCode(json)) {
            JSONObject object = new JSONObject(json);
            camerasAndDevices = new CamerasAndDevices();

            JSONArray cameraInfos = object.optJSONArray(CAMERAINFOS);
            // An absent array skips its setter, so that list keeps whatever value the bean gave it
            // rather than becoming an empty list.
            if (cameraInfos != null) {
                camerasAndDevices.setCameraItemList(GetCameraListResp.optCameraItemList(cameraInfos));
            }

            JSONArray deviceInfos = object.optJSONArray(DEVICEINFOS);
            if (deviceInfos != null) {
                camerasAndDevices.setDeviceItemList(GetDeviceListResp.optDeviceItemList(deviceInfos));
            }
        }
        return camerasAndDevices;
    }

}
