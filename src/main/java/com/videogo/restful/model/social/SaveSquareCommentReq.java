/*
 * Builds the parameters for saving a square comment: the public parameters, then squareId, replyId
 * and content from a SaveSquareComment.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveSquareComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * desc: 发表广场单个视频的评论-增加视频动弹
 */
public class SaveSquareCommentReq extends BaseRequest {

    public final static String URL = "/api/square/comment/save";

    private static final String SQUARE_ID = "squareId";
    private static final String REPLY_ID = "replyId";
    private static final String CONTENT = "content";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Unchecked cast: any other BaseInfo subtype throws ClassCastException here, after the
        // public parameters were added.
        SaveSquareComment comment = (SaveSquareComment) baseInfo;
        // squareId is stringified with String.valueOf, while replyId and content are passed
        // exactly as the getters return them.
        nvps.add(new StringPair(SQUARE_ID, String.valueOf(comment.getSquareId())));
        nvps.add(new StringPair(REPLY_ID, comment.getReplyId()));
        nvps.add(new StringPair(CONTENT, comment.getContent()));

        return nvps;
    }
}
