/*
 * Builds the top-list request: the public parameters plus topn, read through getTopn on the
 * GetVodTopList passed in and sent as decimal text.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.vod.GetVodTopList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 *获取Vod TopList请求
 */

public class GetVodTopListReq extends BaseRequest {
    public final static String URL = "/api/vod/toplist";

    private static final String TOPN = "topn";

    @Override
    public  List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        GetVodTopList getVodTopList = (GetVodTopList)info;
        nvps.add(new StringPair(TOPN,String.valueOf(getVodTopList.getTopn())));
        return nvps;
    }
}
