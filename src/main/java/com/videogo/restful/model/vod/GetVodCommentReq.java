/*
 * Builds the parameters for one page of comments on a video. After the public parameters it adds
 * videoId, pageStart, pageSize and createtime from the GetVodComment passed in.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetVodComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取播放器评论请求
 */
public class GetVodCommentReq extends BaseRequest {
    public final static String URL = "/vod/api/comments/list";

    private static final String VIDEO_ID = "videoId";
    private static final String PAGE_START = "pageStart";
    private static final String PAGE_SIZE = "pageSize";
    private static final String CreateTime = "createtime";

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        GetVodComment item = (GetVodComment)info;
        nvps.add(new StringPair(VIDEO_ID,item.videoId));
        // The numeric fields are sent as decimal text via String.valueOf, and videoId as the
        // bean's string. createtime is sent on every call, whatever its value.
        nvps.add(new StringPair(PAGE_START,String.valueOf(item.pageStart)));
        nvps.add(new StringPair(PAGE_SIZE,String.valueOf(item.pageSize)));
        nvps.add(new StringPair(CreateTime,String.valueOf(item.createtime)));
        return nvps;
    }
}
