/*
 * Builds the add-comment request: after the public parameters it appends the video id, topic name,
 * reply target, replied comment id and content taken from an AddVodComment.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddVodComment;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class AddVodCommentReq extends BaseRequest {

    public static final String URL = "/vod/api/comments/add";

    private static final String VIDEO_ID = "videoId";

    private static final String TOPIC_NAME = "topicName";

    private static final String REPLY_TO = "replyTo";

    private static final String REPLY_COMMENT_ID = "replyCommentId";

    private static final String CONTENT = "content";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The cast has no instanceof check as in StatReportReq, so any other BaseInfo subtype
        // throws ClassCastException before any comment field is added.
        AddVodComment addVodComment = (AddVodComment) baseInfo;

        // The five comment pairs follow the public ones in a fixed order.
        nvps.add(new StringPair(VIDEO_ID, addVodComment.videoId));
        nvps.add(new StringPair(TOPIC_NAME, addVodComment.topicName));
        nvps.add(new StringPair(REPLY_TO, addVodComment.replyTo));
        nvps.add(new StringPair(REPLY_COMMENT_ID, addVodComment.replyCommentId));
        nvps.add(new StringPair(CONTENT, addVodComment.content));
        return nvps;
    }

}
