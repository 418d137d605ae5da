/*
 * Builds the parameter list for a multi-day cloud search. The inherited public parameters go
 * first, then serial, channel, date, and fixed limits. Only a CloudPartInfo argument gets the full
 * list; any other type returns null, although the public parameters have already been added to the
 * inherited `nvps`.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetCloudAllInfoReq extends BaseRequest {
    private static final String DEVICE_SERIAL = "serial";
    private static final String CHANNEL_NO = "channelNo";
    private static final String SEARCH_DATE = "searchDate";
    private static final String DAYS = "days";
    private static final String COUNT_PER_DAY = "countPerDay";
    private static final String IS_SCHEDULE = "isSchedule";
    /**
     * Sent as the strings "3" and "30" for the days and countPerDay parameters.
     */
    public static final int MAX_DAYS = 3;
    public static final int MAX_EVERY_DAY = 30;
    
    private CloudPartInfo cloudPartInfo;
    @Override
    public List<StringPair> buidParams(BaseInfo reqInfo) {
        addPublicParams(reqInfo);
        if (reqInfo instanceof CloudPartInfo) {
            this.cloudPartInfo = (CloudPartInfo)reqInfo;
            this.nvps.add(new StringPair(DEVICE_SERIAL, cloudPartInfo.getDeviceSerial()));
            // An int channel such as 1 is concatenated into "1".
            this.nvps.add(new StringPair(CHANNEL_NO, cloudPartInfo.getChannelNo() + ""));
            this.nvps.add(new StringPair(SEARCH_DATE, cloudPartInfo.getSearchDate()));
            this.nvps.add(new StringPair(DAYS, MAX_DAYS + ""));
            this.nvps.add(new StringPair(COUNT_PER_DAY, MAX_EVERY_DAY + ""));
            this.nvps.add(new StringPair(IS_SCHEDULE, "true"));
            return this.nvps;
        }
        return null;
    }

}
