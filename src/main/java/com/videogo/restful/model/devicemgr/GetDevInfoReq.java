/*
 * Builds the parameters for the single-device lookup endpoint: the public parameters followed by
 * the device serial under deviceSerialNo.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetDevInfoReq extends BaseRequest {
    public static final String URL = "/api/device/get";

    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetDevInfo getDevInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        // Other argument types return null, leaving the field unchanged and the public parameters
        // already appended.
        if (param instanceof GetDevInfo) {
            getDevInfo = (GetDevInfo) param;
            nvps.add(new StringPair(DEVICESERIAL, getDevInfo.getDeviceSerial()));
            return nvps;
        } else {
            return null;
        }
    }

}
