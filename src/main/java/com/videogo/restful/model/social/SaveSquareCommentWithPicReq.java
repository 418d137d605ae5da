/*
 * Builds the parameters for the comment-with-picture save call. The three fields and their order
 * match SaveSquareCommentReq; the URL is what differs, and no picture parameter is added here.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveSquareComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * desc:  发表带图片的广场评论
 */

public class SaveSquareCommentWithPicReq extends BaseRequest {

    public final static String URL = "/api/square/commentWithPic/save";

    private static final String SQUARE_ID = "squareId";
    private static final String REPLY_ID = "replyId";
    private static final String CONTENT = "content";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Cast without a type check: a BaseInfo that is not a SaveSquareComment throws
        // ClassCastException, after addPublicParams has run.
        SaveSquareComment comment = (SaveSquareComment) baseInfo;
        nvps.add(new StringPair(SQUARE_ID, String.valueOf(comment.getSquareId())));
        nvps.add(new StringPair(REPLY_ID, comment.getReplyId()));
        nvps.add(new StringPair(CONTENT, comment.getContent()));

        return nvps;
    }
}
