/*
 * Builds the own-video playlist request, reusing GetFriendVideoListParams for pageStart, pageSize
 * and createtime, each sent as its String.valueOf text after the public parameters.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetFriendVideoListParams;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetMyVideoListReq extends BaseRequest {

    public static final String URL = "/vod/api/video/my/playlists";

    private static final String PAGE_START = "pageStart";

    private static final String PAGE_SIZE = "pageSize";

    private static final String CreateTime = "createtime";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // The cast is unchecked, so any BaseInfo that is not a GetFriendVideoListParams throws
        // ClassCastException.
        GetFriendVideoListParams getMyVideoListParams = (GetFriendVideoListParams) baseInfo;
        nvps.add(new StringPair(PAGE_START, String.valueOf(getMyVideoListParams.pageStart)));
        nvps.add(new StringPair(PAGE_SIZE, String.valueOf(getMyVideoListParams.pageSize)));
        nvps.add(new StringPair(CreateTime, String.valueOf(getMyVideoListParams.createtime)));
        return nvps;
    }

}
