/*
 * Builds the play-count request, sending the public parameters plus the videoId from an
 * AddVodPlayCount.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddVodPlayCount;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class AddVodPlayCountReq extends BaseRequest {

    public static final String URL = "/vod/api/video/statplay";

    private static final String VIDEO_ID = "videoId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The cast is unchecked, so any other BaseInfo subtype throws ClassCastException here.
        AddVodPlayCount addVodPlayCount = (AddVodPlayCount) baseInfo;

        nvps.add(new StringPair(VIDEO_ID, addVodPlayCount.videoId));
        return nvps;
    }

}
