/*
 * Parses the reply listing camera groups into a List of CameraGroup. paser gates on paserCode,
 * takes the groupList array and hands it to optCameraGroupList, which builds one bean per element
 * by reflective copying. A failed code gives null, and an empty array gives an empty list.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GetCameraGroupListResp
 */
public class GetCameraGroupListResp extends BaseResponse {
    public static final String GROUP_LIST = "groupList";

    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see BaseResponse#paser(String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        List<CameraGroup> cameraGroupList = null;
        if(paserCode(json)) {
            JSONObject object = new JSONObject(json);
            // getJSONArray throws JSONException when groupList is absent or is not an array,
            // unlike the optJSONArray used by the camera list parser.
            JSONArray groupArray = object.getJSONArray(GROUP_LIST);
            cameraGroupList = optCameraGroupList(groupArray);
        }
        return cameraGroupList;
    }

    /**
     * Keeps the array order, and a null array yields an empty list. A non-object element makes
     * getJSONObject throw, which discards the partly built list.
     */
    private List<CameraGroup> optCameraGroupList(JSONArray array) throws JSONException {
        List<CameraGroup> cameraGroupList = new ArrayList<CameraGroup>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject cameraGroupObject = array.getJSONObject(i);
                CameraGroup cameraGroup = new CameraGroup();
                ReflectionUtils.populateFromJson(cameraGroupObject, cameraGroup);
                cameraGroupList.add(cameraGroup);
            }
        }
        return cameraGroupList;
    }

}
