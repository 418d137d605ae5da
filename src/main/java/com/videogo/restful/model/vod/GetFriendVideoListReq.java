/*
 * Builds the friend-activity list request, paging with pageStart, pageSize and createtime taken
 * from GetFriendVideoListParams, each turned into text by String.valueOf.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetFriendVideoListParams;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetFriendVideoListReq extends BaseRequest {

    public static final String URL = "/vod/api/dynamic";

    private static final String PAGE_START = "pageStart";

    private static final String PAGE_SIZE = "pageSize";

    private static final String CreateTime = "createtime";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // The cast is unchecked; GetMyVideoListReq reads the same params type, but any other
        // BaseInfo subtype throws ClassCastException here.
        GetFriendVideoListParams getFriendVideoListParams = (GetFriendVideoListParams) baseInfo;
        // String.valueOf turns the numbers into text, so pageStart 0 and pageSize 10 are sent as
        // "0" and "10".
        nvps.add(new StringPair(PAGE_START, String.valueOf(getFriendVideoListParams.pageStart)));
        nvps.add(new StringPair(PAGE_SIZE, String.valueOf(getFriendVideoListParams.pageSize)));
        nvps.add(new StringPair(CreateTime, String.valueOf(getFriendVideoListParams.createtime)));
        return nvps;
    }

}
