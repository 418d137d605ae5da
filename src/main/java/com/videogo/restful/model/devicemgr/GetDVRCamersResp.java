/*
 * Parses the analog-camera list response into CameraItem beans, one per element of the "cameras"
 * array. Each element is logged as raw JSON at debug level and then filled through
 * ReflectionUtils.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDVRCamersResp extends BaseResponse{
    public GetDVRCamersResp() {
        // Each instance stores this statistics key in the inherited mobileStatKey field.
        mobileStatKey = 4205;
    }
    public static final String CAMERAS = "cameras";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            List<CameraItem> dvrCamersList = new ArrayList<CameraItem>();
            JSONObject object = new JSONObject(content);
            // getJSONArray throws JSONException when "cameras" is absent, so an accepted code
            // without the array fails instead of yielding an empty list.
            JSONArray views = object.getJSONArray(CAMERAS);
            for(int i=0;i<views.length();i++){
                CameraItem dvrCamers = new CameraItem();
                JSONObject childJSobject = views.getJSONObject(i);
                LogUtil.debugLog("GetDVRCamersResp", childJSobject.toString());
                ReflectionUtils.populateFromJson(childJSobject, dvrCamers);
                dvrCamersList.add(dvrCamers);
            }
            return dvrCamersList;
        } else {
            return null;
        }
    }
}
