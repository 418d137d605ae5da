/*
 * Parses the detector list response into DetectorItem beans, one per element of the "detectors"
 * array, each filled by ReflectionUtils in array order.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDevDetectorResp extends BaseResponse{
    public GetDevDetectorResp() {
        // Stores this statistics key in the inherited mobileStatKey when the response object is
        // created.
        mobileStatKey = 4204;
    }
    public static final String DETECTORS = "detectors";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            List<DetectorItem> detectorItems = new ArrayList<DetectorItem>();
            JSONObject object = new JSONObject(content);
            // A missing "detectors" array throws JSONException rather than giving an empty list,
            // while an empty array does give an empty list.
            JSONArray views = object.getJSONArray(DETECTORS);
            for(int i=0;i<views.length();i++){
                DetectorItem detectorItem = new DetectorItem();
                JSONObject childJSobject = views.getJSONObject(i);
                ReflectionUtils.populateFromJson(childJSobject, detectorItem);
                detectorItems.add(detectorItem);
            }
            return detectorItems;
        } else {
            return null;
        }
    }
}
