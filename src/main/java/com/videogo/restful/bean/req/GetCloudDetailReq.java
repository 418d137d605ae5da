/*
 * Builds parameters for a lookup of cloud files by id: the public parameters, then segIds,
 * deviceSerial and channelNo. This happens only when the argument is a CloudDetailInfo; otherwise
 * it returns null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetCloudDetailReq extends BaseRequest {
    public static final String URL = "/api/cloud/v2/files/searchByIds";
    
    private static final String SEG_IDS = "segIds";
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String CHANNEL_NO = "channelNo";

    private CloudDetailInfo cloudPartInfo;
    @Override
    public List<StringPair> buidParams(BaseInfo reqInfo) {
        addPublicParams(reqInfo);
        if (reqInfo instanceof CloudDetailInfo) {
            this.cloudPartInfo = (CloudDetailInfo)reqInfo;
            // The ids go out as the single string that `getFileIds` returns.
            this.nvps.add(new StringPair(SEG_IDS, cloudPartInfo.getFileIds()));
            this.nvps.add(new StringPair(DEVICE_SERIAL, cloudPartInfo.getDeviceSerial()));
            this.nvps.add(new StringPair(CHANNEL_NO, String.valueOf(cloudPartInfo.getChannelNo())));
            return this.nvps;
        }
        return null;
    }

}
