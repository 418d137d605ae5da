/*
 * Parses a camera-by-name search reply into a result bean with three parts: matched cameras, demo
 * cameras and a count. The JSON is read without a paserCode check. The cameras array reuses
 * GetCameraListResp.optCameraItemList, while demo entries are copied one by one onto
 * SquareCameraInfo beans by ReflectionUtils, and the number field is read last.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.HuaweiSearchCamera;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName QueryCameraByNameResp
 */
public class QueryCameraByNameResp extends BaseResponse {

    public static final String CAMERAS = "cameras";
    public static final String DEMOCAMERAS = "demoCameras";
    public static final String NUMBER = "number";

    /**
     * @throws VideoGoNetSDKException
     * @throws JSONException
     * @see BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        JSONObject object = new JSONObject(json);
        HuaweiSearchCamera huaweiCameraSquareList = new HuaweiSearchCamera();
        JSONArray cameraItems = object.optJSONArray(CAMERAS);
        // An absent cameras array skips the setter, so the bean keeps its own initial value for
        // that list.
        if (cameraItems != null) {
            huaweiCameraSquareList.setCameras(GetCameraListResp.optCameraItemList(cameraItems));
        }
        JSONArray demoCameraItems = object.optJSONArray(DEMOCAMERAS);
        if (demoCameraItems != null) {
            List<SquareCameraInfo> demoCameraList = new ArrayList<SquareCameraInfo>();
            // Demo cameras are added in array order, and getJSONObject throws if an element is not
            // an object.
            for (int i = 0; i < demoCameraItems.length(); i++) {
                JSONObject demoCameraInfoObject = demoCameraItems.getJSONObject(i);
                SquareCameraInfo squareCamera = new SquareCameraInfo();
                ReflectionUtils.populateFromJson(demoCameraInfoObject, squareCamera);
                demoCameraList.add(squareCamera);
            }
            huaweiCameraSquareList.setDemoCameras(demoCameraList);
        }
        // getInt throws JSONException if number is missing or not numeric, and the lists built
        // above are then never returned.
        int cameraNumber = object.getInt(NUMBER);
        huaweiCameraSquareList.setNumber(cameraNumber);
        return huaweiCameraSquareList;
    }

}
