/*
 * Builds the parameters for the live-room lookup. After the public parameters it adds only the
 * room's squareId, read from a CameraShareInfo and sent as decimal text.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetCameraSquareInfoReq
 * @Description: 获取直播间信息接口
 */
public class GetCameraSquareInfoReq extends BaseRequest {
    public static final String URL = "/api/square/get";

    /**
     * 直播间ID
     */
    private static final String SQUAREID = "squareId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Other BaseInfo types get null back. addPublicParams has already been called by this
        // point.
        if (baseInfo instanceof CameraShareInfo) {
            CameraShareInfo cameraInfo = (CameraShareInfo) baseInfo;
            // Only the squareId is used; the serial and channel held by the same bean are not
            // sent.
            nvps.add(new StringPair(SQUAREID, String.valueOf(cameraInfo.getSquareId())));
            return nvps;
        }
        return null;
    }

}
