/*
 * Builds parameters for a one-day cloud part search: the public parameters, then serial, channel,
 * date, and a fixed initial size. The list is returned only for a CloudPartInfo; any other
 * argument yields null after the public parameters have been added.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetCloudPartInfoReq extends BaseRequest {
    public static final String URL = "/api/cloud/oneDay/partInfo/search";
    
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String CHANNEL_NO = "channelNo";
    private static final String SEARCH_DATE = "searchDate";
    private static final String INIT_SIZE = "initSize";
    /**
     * Always sent as the string "100" under initSize.
     */
    public static final int MAX_SIZE = 100;

    private CloudPartInfo cloudPartInfo;
    @Override
    public List<StringPair> buidParams(BaseInfo reqInfo) {
        addPublicParams(reqInfo);
        if (reqInfo instanceof CloudPartInfo) {
            this.cloudPartInfo = (CloudPartInfo)reqInfo;
            this.nvps.add(new StringPair(DEVICE_SERIAL, cloudPartInfo.getDeviceSerial()));
            this.nvps.add(new StringPair(CHANNEL_NO, cloudPartInfo.getChannelNo() + ""));
            this.nvps.add(new StringPair(SEARCH_DATE, cloudPartInfo.getSearchDate()));
            this.nvps.add(new StringPair(INIT_SIZE, MAX_SIZE + ""));
            return this.nvps;
        }
        return null;
    }

}
