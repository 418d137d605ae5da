/*
 * Builds a paged cloud-file query: the public parameters, then device serial, channel, file type,
 * time range and paging values taken from a GetCloudFiles.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetCloudFilesReq
 */
public class GetCloudFilesReq extends BaseRequest {
    public static final String URL = "/api/cloud/v2/files/get";

    public static final String DEVICESERIAL = "deviceSerial";
    public static final String CHANNELNO = "channelNo";
    public static final String FILETYPE = "fileType";
    public static final String STARTTIME = "startTime";
    public static final String ENDTIME = "endTime";
    public static final String PAGESTART = "pageStart";
    public static final String PAGESIZE = "pageSize";

    private GetCloudFiles getCloudFiles;

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Numeric fields are turned into text by concatenating "", while startTime and endTime are
        // passed exactly as their getters return them. Paging uses pageStart and pageSize. Any
        // other BaseInfo type returns null after the public parameters are already in nvps.
        if (info instanceof GetCloudFiles) {
            getCloudFiles = (GetCloudFiles) info;

            nvps.add(new StringPair(DEVICESERIAL, getCloudFiles.getDeviceSerial()));
            nvps.add(new StringPair(CHANNELNO, getCloudFiles.getChannelNo() + ""));
            nvps.add(new StringPair(FILETYPE, getCloudFiles.getFileType() + ""));
            nvps.add(new StringPair(STARTTIME, getCloudFiles.getStartTime()));
            nvps.add(new StringPair(ENDTIME, getCloudFiles.getEndTime()));
            nvps.add(new StringPair(PAGESTART, getCloudFiles.getPageStart() + ""));
            nvps.add(new StringPair(PAGESIZE, getCloudFiles.getPageSize() + ""));

            return nvps;
        }

        return null;
    }
}
