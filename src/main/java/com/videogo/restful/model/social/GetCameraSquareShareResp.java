/*
 * Reads the live-room data for a camera from its reply. ReflectionUtils fills a SquareCameraInfo
 * from the squareCamera object, using the same steps as the live-room lookup reply.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetCameraSquareShareResp
 * @Description: 获取摄像直播间接口
 */
public class GetCameraSquareShareResp extends BaseResponse {

    /**
     * 返回的公共数据
     */
    public final static String SQUARE_CAMERA = "squareCamera";

    public GetCameraSquareShareResp() {
        // Statistics key 4558 for this reply type.
        mobileStatKey = 4558;
    }

    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            // A missing squareCamera object, or one that is not an object, gives null rather than
            // an exception.
            JSONObject response = dataObj.optJSONObject(SQUARE_CAMERA);
            if (response != null) {
                SquareCameraInfo cameraInfo = new SquareCameraInfo();
                // Every field of the new bean comes from the reflection copy; none are set by
                // hand.
                ReflectionUtils.populateFromJson(response, cameraInfo);
                return cameraInfo;
            }
        }
        return null;
    }


}
