/*
 * Builds the parameters for the device-status endpoint: the public parameters, then the device
 * serial under deviceSerialNo when the argument is a GetDevStatus.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetDevStatusReq extends BaseRequest {
    public static final String URL = "/api/device/getStatus";

    public static final String DEVICESERIAL = "deviceSerialNo";

    /**
     * Package-private, replaced on each matching call, and left as is when buidParams returns
     * null.
     */
    GetDevStatus getDevStatus;

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        if (param instanceof GetDevStatus) {
            getDevStatus = (GetDevStatus) param;
            nvps.add(new StringPair(DEVICESERIAL, getDevStatus.getDeviceSerial()));
            return nvps;
        } else {
            return null;
        }
    }

}
