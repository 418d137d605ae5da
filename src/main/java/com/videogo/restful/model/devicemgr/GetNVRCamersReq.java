/*
 * Builds the parameters for the digital-camera list endpoint: the public parameters, then the
 * device serial under deviceSerialNo, the same shape as the analog-camera request.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetNVRCamersReq extends BaseRequest {
    public static final String URL = "/api/device/cameras/digital";

    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetNVRCamers getNVRCamers;

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        // A wrong argument type returns null after the public parameters have already been added
        // to nvps.
        if (param instanceof GetNVRCamers) {
            getNVRCamers = (GetNVRCamers)param;
            nvps.add(new StringPair(DEVICESERIAL, getNVRCamers.getDeviceSerial()));
            return nvps;
        } else {
            return null;
        }
    }


}
