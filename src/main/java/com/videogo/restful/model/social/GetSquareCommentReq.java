/*
 * Builds the parameters for one page of live-room comments. After addPublicParams it adds the room
 * id, the page start, the page size and a createtime value, all taken from a GetSquareComment and
 * sent as text.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSquareComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetSquareCommentReq
 * @Description: 获取分享评论列表接口
 */
public class GetSquareCommentReq extends BaseRequest {
    /**
     * Endpoint path for the plain comment list; the picture variant uses its own path.
     */
    public static final String URL = "/api/square/comment/list";

    /**
     * 直播间ID
     */
    private static final String SQUARE_ID = "squareId";

    /**
     * 开始页
     */
    private static final String PAGE_START = "pageStart";

    /**
     * 每页个数
     */
    private static final String PAGE_SIZE = "pageSize";

    /**
     * 创建时间
     */
    private static final String CREATETIME = "createtime";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The cast is unchecked, so any other BaseInfo type throws ClassCastException. The share
        // requests above return null in that case instead.
        GetSquareComment comment = (GetSquareComment) baseInfo;
        nvps.add(new StringPair(SQUARE_ID, String.valueOf(comment.getSquareId())));
        // String.valueOf sends numbers as decimal text; for example, page start 0 and size 20
        // become "0" and "20".
        nvps.add(new StringPair(PAGE_START, String.valueOf(comment.getPageStart())));
        nvps.add(new StringPair(PAGE_SIZE, String.valueOf(comment.getPageSize())));
        // createtime is filled from getAddTime. The picture variant of this request sends no time
        // field.
        nvps.add(new StringPair(CREATETIME, String.valueOf(comment.getAddTime())));
        return nvps;
    }

}
