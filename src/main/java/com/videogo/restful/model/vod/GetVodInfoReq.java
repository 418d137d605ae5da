/*
 * Asks for one video's details, sending the public parameters and then the videoId from the
 * GetVodInfo passed in.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetVodInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 *获取VOD Info请求
 */
public class GetVodInfoReq extends BaseRequest {
    public final static String URL = "/vod/api/square/get";

    private static final String VIDEO_ID = "videoId";

    @Override
    public  List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        GetVodInfo getVideoInfo = (GetVodInfo)info;
        nvps.add(new StringPair(VIDEO_ID,getVideoInfo.videoId));
        return nvps;
    }
}
