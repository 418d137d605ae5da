/*
 * Builds the form parameters for the request that reads a camera's current share. It calls
 * addPublicParams first, then adds the device serial and the channel number, both taken from a
 * CameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetCameraCurrentShareInfoReq
 * @Description: 获取分享信息
 */
public class GetCameraCurrentShareInfoReq extends BaseRequest {
    /**
     * Endpoint path for this request; the class uses the constant itself only as a field.
     */
    public static final String URL = "/api/social/camera/share/get";

    /**
     * 设备序列号
     */
    private static final String DEVICESN = "deviceSN";

    /**
     * 通道号
     */
    private static final String CHANNELNO = "channelNo";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any BaseInfo that is not a CameraShareInfo makes the method return null. addPublicParams
        // has already run before this check.
        if (baseInfo instanceof CameraShareInfo) {
            CameraShareInfo cameraInfo = (CameraShareInfo) baseInfo;
            nvps.add(new StringPair(DEVICESN, cameraInfo.getDeviceSN()));
            // String.valueOf sends the channel as decimal text; for example, channel 1 becomes
            // "1".
            nvps.add(new StringPair(CHANNELNO, String.valueOf(cameraInfo.getChannelNo())));
            return nvps;
        }
        return null;
    }

}
