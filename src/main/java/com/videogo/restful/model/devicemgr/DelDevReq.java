/*
 * Turns a DelDev bean into the pairs posted to the device-delete URL: device serial, feature code,
 * and the delCloudSubFlag and delCloudFlag values, appended after the shared public parameters.
 * DelDevResp reads the reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 删除设备请求封装对象
 */
public class DelDevReq extends BaseRequest {

    public static final String DEVICESERIAL = "deviceSerialNo";
    public static final String FEATURECODE = "featureCode";
    public static final String URL = "/api/device/delete";

    public static final String DELCLOUDSUBFLAG = "delCloudSubFlag";
    public static final String DELCLOUDFLAG = "delCloudFlag";
    private DelDev delDev;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other bean type yields null, yet the public parameters have already been added to
        // nvps.
        if (baseInfo instanceof DelDev) {
            delDev = (DelDev) baseInfo;

            this.nvps.add(new StringPair(DEVICESERIAL, delDev.getDeviceSerial()));
            this.nvps.add(new StringPair(FEATURECODE, delDev.getFeatureCode()));

            // Both flags are sent as text built by concatenation, e.g. a flag of 0 becomes "0".
            this.nvps.add(new StringPair(DELCLOUDSUBFLAG, "" + delDev.getDelCloudSubFlag()));
            this.nvps.add(new StringPair(DELCLOUDFLAG, "" + delDev.getDelCloudFlag()));

            return this.nvps;
        }
        return null;
    }

}
