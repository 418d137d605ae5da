/*
 * Builds the parameter list for the upgrade info request. It runs addPublicParams, then appends
 * the serial under "deviceSerialNo" when a GetDevInfo carrying a non-empty serial is passed.
 */
package com.videogo.restful.model.devicemgr;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetUpradeInfoReq extends BaseRequest {

    public static final String URL = "/api/device/upgrade/info/get";

    public static final String DEVICESERIAL = "deviceSerialNo";

    private GetDevInfo getDevInfo;

    @Override
    public List<StringPair> buidParams(final BaseInfo info) {
        addPublicParams(info);

        // Any other BaseInfo type still gets nvps back rather than null.
        if (info instanceof GetDevInfo) {
            getDevInfo = (GetDevInfo) info;
            // A null or empty serial is left out rather than sent as an empty value.
            if (!TextUtils.isEmpty(getDevInfo.getDeviceSerial())) {
                nvps.add(new StringPair(DEVICESERIAL, getDevInfo.getDeviceSerial()));
            }
            return nvps;
        }

        return nvps;
    }
}
