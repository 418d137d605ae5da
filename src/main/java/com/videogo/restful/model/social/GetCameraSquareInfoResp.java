/*
 * Turns a successful live-room reply into a SquareCameraInfo. ReflectionUtils fills the bean from
 * the squareCamera object. A failed code and a missing object both give null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetCameraSquareInfoResp
 * @Description: 获取直播间信息接口
 */
public class GetCameraSquareInfoResp extends BaseResponse {


    /**
     * 返回的公共数据
     */
    public final static String SQUARE_CAMERA = "squareCamera";

    public GetCameraSquareInfoResp() {
        // Statistics key 4571 for this reply type.
        mobileStatKey = 4571;
    }

    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            // optJSONObject returns null when squareCamera is absent or is not an object. That
            // case then falls through to the null result instead of throwing.
            JSONObject response = dataObj.optJSONObject(SQUARE_CAMERA);
            if (response != null) {
                SquareCameraInfo squareCameraInfo = new SquareCameraInfo();
                // ReflectionUtils copies the JSON fields of squareCamera onto the new bean.
                ReflectionUtils.populateFromJson(response,squareCameraInfo);
                return squareCameraInfo;
            }
        }
        return null;
    }


}
