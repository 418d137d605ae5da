/*
 * Builds the parameters for looking up the live room of a camera. After addPublicParams it adds
 * the device serial and the channel number from a CameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetCameraSquareShareReq
 * @Description: 获取摄像直播间接口
 */
public class GetCameraSquareShareReq extends BaseRequest {
    /**
     * Endpoint path for the camera-to-live-room lookup.
     */
    public static final String URL = "/api/square/getSquareCamera";

    /**
     * 设备序列号
     */
    private static final String DEVICESN = "deviceSerial";

    /**
     * 通道号
     */
    private static final String CHANNELNO = "channelNo";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof CameraShareInfo) {
            CameraShareInfo cameraInfo = (CameraShareInfo) baseInfo;
            // The serial is sent under the key deviceSerial, not deviceSN as in the current-share
            // request, even though the constant is named DEVICESN.
            nvps.add(new StringPair(DEVICESN, cameraInfo.getDeviceSN()));
            nvps.add(new StringPair(CHANNELNO, String.valueOf(cameraInfo.getChannelNo())));
            // Other BaseInfo types fall through to the null return.
            return nvps;
        }
        return null;
    }

}
