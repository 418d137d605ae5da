/*
 * Builds the parameters for one page of comments with pictures. After addPublicParams it adds the
 * room id, the page start and the page size from a GetSquareComment.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSquareComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetSquareCommentWithPicReq
 * @Description: 获取分享评论列表接口
 */
public class GetSquareCommentWithPicReq extends BaseRequest {
    /**
     * Endpoint path for the picture-comment list.
     */
    public static final String URL = "/api/square/commentWithPic/list";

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

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // An unchecked cast: any BaseInfo other than GetSquareComment throws ClassCastException
        // here.
        GetSquareComment comment = (GetSquareComment) baseInfo;
        nvps.add(new StringPair(SQUARE_ID, String.valueOf(comment.getSquareId())));
        nvps.add(new StringPair(PAGE_START, String.valueOf(comment.getPageStart())));
        nvps.add(new StringPair(PAGE_SIZE, String.valueOf(comment.getPageSize())));
        // Unlike the plain comment request, no createtime field is added, even though the same
        // bean type is used.
        return nvps;
    }

}
