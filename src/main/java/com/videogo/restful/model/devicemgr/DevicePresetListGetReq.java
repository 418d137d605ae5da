/*
 * Builds the request parameters for the preset-list endpoint at URL from a camera description. The
 * channel number and device serial are appended after the shared public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DevicePresetListGetReq extends BaseRequest {
    public static final String URL = "/api/device/preset/list";

    public static final String SUBSERIAL = "subSerial";
    public static final String CHANNELNO = "channelNo";

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        // addPublicParams has already run, so an argument that is not a BaseCameraInfo leaves the
        // public parameters in nvps but makes the method return null.
        if (param instanceof BaseCameraInfo) {
            BaseCameraInfo data = (BaseCameraInfo) param;
            nvps.add(new StringPair(CHANNELNO, String.valueOf(data.getChannelNo()))); //通道号
            nvps.add(new StringPair(SUBSERIAL, data.getDeviceSerial())); //设备序列号
            return nvps;
        } else {
            return null;
        }
    }
}
