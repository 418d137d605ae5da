/*
 * Builds the live playlist request from GetLiveVideoListParams: page start, page size and orderBy
 * are always sent, and isTimeOrHot goes under one of two keys chosen by orderBy.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLiveVideoListParams;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetLiveListReq extends BaseRequest {

    public static final String URL = "/vod/api/live/playlists";

    private static final String PAGE_START = "pageStart";

    private static final String PAGE_SIZE = "pageSize";

    private static final String HOT = "hot";

    private static final String CreateTime = "createtime";

    private static final String ORDERBY = "orderBy";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // The cast is unchecked, so any other BaseInfo subtype throws ClassCastException.
        GetLiveVideoListParams getLiveListParams = (GetLiveVideoListParams) baseInfo;
        nvps.add(new StringPair(PAGE_START, String.valueOf(getLiveListParams.pageStart)));
        nvps.add(new StringPair(PAGE_SIZE, String.valueOf(getLiveListParams.pageSize)));
        nvps.add(new StringPair(ORDERBY, String.valueOf(getLiveListParams.orderBy)));

        // orderBy 2 pages by creation time, otherwise by hotness
        if (getLiveListParams.orderBy == 2) {
            // For example orderBy 2 with isTimeOrHot 5 adds createtime=5, while orderBy 1 with the
            // same value adds hot=5; only one of the two keys is ever sent.
            nvps.add(new StringPair(CreateTime, String.valueOf(getLiveListParams.isTimeOrHot)));
        } else {
            nvps.add(new StringPair(HOT, String.valueOf(getLiveListParams.isTimeOrHot)));
        }
        return nvps;
    }

}
