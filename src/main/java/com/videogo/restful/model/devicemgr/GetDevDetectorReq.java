/*
 * Builds parameters for the detector list endpoint from a GetDetectrosInfo: the public parameters
 * first, then the device serial and the sort value converted to text.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetDevDetectorReq extends BaseRequest{
    public static final String URL = "/api/device/detectors";

    public static final String DEVICESERIAL = "deviceSerialNo";
    public static final String SORT = "sort";

    /**
     * Package-private and reassigned on each matching call, so it keeps the last accepted
     * argument.
     */
    GetDetectrosInfo getDetectrosInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        if (param instanceof GetDetectrosInfo) {
            getDetectrosInfo = (GetDetectrosInfo)param;
            nvps.add(new StringPair(DEVICESERIAL, getDetectrosInfo.getDeviceSerial()));
            nvps.add(new StringPair(SORT, String.valueOf(getDetectrosInfo.sort)));
            return nvps;
        } else {
            return null;
        }
    }
}
