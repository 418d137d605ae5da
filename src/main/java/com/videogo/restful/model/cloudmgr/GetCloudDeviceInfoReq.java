/*
 * Builds the request for the cloud-space info of one device channel: the public parameters, then
 * serial and channelNo taken from a GetCloudDevice.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetCloudDeviceInfoReq
 * @Description: 根据设备序列号和通道号获取云空间信息
 */
public class GetCloudDeviceInfoReq extends BaseRequest {
    public static final String URL = "/api/cloud/cloudDevice/get";

    public static final String SERIAL = "serial";
    public static final String CHANNELNO = "channelNo";
    private GetCloudDevice getCloudDevice;

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // channelNo is sent as its decimal string. Any other BaseInfo type returns null, with the
        // public parameters already appended to nvps.
        if(info instanceof GetCloudDevice){
            getCloudDevice = (GetCloudDevice)info;

            nvps.add(new StringPair( SERIAL, getCloudDevice.getSerial()));
            nvps.add(new StringPair( CHANNELNO,String.valueOf(getCloudDevice.getChannelNo())));

            return nvps;
        }

        return null;
    }
}
