/*
 * Builds parameters for the same path and with the same keys (deviceid, st, et) as
 * GetBaiduPlayListReq, but takes its values from a GetBdCloudFiles.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetBdCloudFiles;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetBdCloudFilesReq extends BaseRequest {

    public static final String URL = "/api/baidu/playlist";

    public static final String DEVICESERIAL = "deviceid";
    public static final String STARTTIME = "st";
    public static final String ENDTIME = "et";

    private GetBdCloudFiles getCloudFiles;

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // The start and end times become strings by concatenation with "". A non-GetBdCloudFiles
        // argument returns null, though the public parameters are already in nvps.
        if (info instanceof GetBdCloudFiles) {
            getCloudFiles = (GetBdCloudFiles)info;

            nvps.add(new StringPair( DEVICESERIAL, getCloudFiles.getDeviceId()));
            nvps.add(new StringPair( STARTTIME, getCloudFiles.getStartTime() + ""));
            nvps.add(new StringPair( ENDTIME, getCloudFiles.getEndTime() + ""));

            return nvps;
        }

        return null;
    }

}
