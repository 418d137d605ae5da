/*
 * Builds parameters to switch a device status. After addPublicParams it appends the serial,
 * enable, type and channel, turning the last three into text by string concatenation.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class SwitchStatusReq extends BaseRequest {

    public static final String URL = "/api/device/switchStatus";

    public static final String DEVICESERIAL = "serial";

    public static final String ENABLE = "enable";

    public static final String TYPE = "type";

    public static final String CHANNEL = "channel";

    @Override
    public List<StringPair> buidParams(final BaseInfo info) {
        addPublicParams(info);

        // Any other BaseInfo type gets null back, even though addPublicParams has already run.
        if (info instanceof StatusSwitch) {
            final StatusSwitch statusSwitch = (StatusSwitch) info;
            nvps.add(new StringPair(DEVICESERIAL, statusSwitch.getDeviceSerial()));
            // Concatenating with "" gives the string form of each value, so a channel of 2 is sent
            // as "2".
            nvps.add(new StringPair(ENABLE, "" + statusSwitch.getEnable()));
            nvps.add(new StringPair(TYPE, "" + statusSwitch.getType()));
            nvps.add(new StringPair(CHANNEL, "" + statusSwitch.getChannel()));
            return nvps;
        }

        return null;
    }
}
