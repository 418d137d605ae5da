/*
 * Builds parameters for a device search by serial: after addPublicParams, the serial is appended
 * under "deviceSerialNo". The serial is taken from a SearchInfo, which is also kept in the
 * searchInfo field.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SearchInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class SearchBySerialReq extends BaseRequest {

    public static final String URL = "/api/device/search";

    public static final String DEVICESERIAL = "deviceSerialNo";

    private SearchInfo searchInfo;

    @Override
    public List<StringPair> buidParams(final BaseInfo info) {
        addPublicParams(info);

        // Any other BaseInfo type gets null back, even though addPublicParams has already run.
        if (info instanceof SearchInfo) {
            searchInfo = (SearchInfo) info;

            // The serial is added as it is, even when null or empty.
            nvps.add(new StringPair(DEVICESERIAL, searchInfo.getDeviceSerial()));
            return nvps;
        }

        return null;
    }
}
