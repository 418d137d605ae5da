/*
 * Builds the parameters for the analog-camera list endpoint: first the public parameters, then the
 * device serial under the deviceSerialNo key.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetDVRCamersReq extends BaseRequest {
    public static final String URL = "/api/device/cameras/analog";

    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetDVRCamers getDVRCamers;

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        // Any other argument type returns null, even though the public parameters were already
        // added to nvps.
        if (param instanceof GetDVRCamers) {
            getDVRCamers = (GetDVRCamers)param;
            nvps.add(new StringPair(DEVICESERIAL, getDVRCamers.getDeviceSerial()));
            return nvps;
        } else {
            return null;
        }
    }


}
