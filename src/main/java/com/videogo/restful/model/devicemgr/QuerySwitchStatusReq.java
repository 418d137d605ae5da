/*
 * Builds parameters for a switch status query: after addPublicParams, the device serial is
 * appended under "serial".
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class QuerySwitchStatusReq extends BaseRequest {

    public static final String URL = "/api/device/querySwitchStatus";

    public static final String DEVICESERIAL = "serial";

    @Override
    public List<StringPair> buidParams(final BaseInfo info) {
        addPublicParams(info);

        // Any other BaseInfo type gets null back, even though addPublicParams has already run.
        if (info instanceof BaseDevInfo) {
            final BaseDevInfo baseDevInfo = (BaseDevInfo) info;
            nvps.add(new StringPair(DEVICESERIAL, baseDevInfo.getDeviceSerial()));
            return nvps;
        }

        return null;
    }

}
