/*
 * Builds parameters to rename a detector. After addPublicParams it appends the device serial,
 * channel serial and new name, all read from an UpdateDetectorName that is kept in the
 * updateDetectorName field.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class UpdateDetectorNameReq extends BaseRequest {

    public static final String URL = "/api/device/detector/update";

    public static final String DEVICESERIAL = "deviceSerial";

    public static final String CHANNELSERIAL = "channelSerial";

    public static final String NAME = "name";

    private UpdateDetectorName updateDetectorName = null;

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);

        // Any other BaseInfo type gets null back, even though addPublicParams has already run.
        if(info instanceof UpdateDetectorName) {
            updateDetectorName = (UpdateDetectorName)info;
            // The three values are added as they are, with no empty checks, in the order of these
            // calls.
            nvps.add(new StringPair(DEVICESERIAL,updateDetectorName.getDeviceSerial()));
            nvps.add(new StringPair(CHANNELSERIAL,updateDetectorName.getChannelSerial()));
            nvps.add(new StringPair(NAME,updateDetectorName.getName()));

            return nvps;
        }

       return null;
    }
}
