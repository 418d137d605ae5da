package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of AddVodComment; the wire keys are written by its request builder.
 */
public class AddVodComment extends BaseInfo {
    public String videoId;
    public String topicName;
    public String replyTo;
    public String replyCommentId;
    public String content;


}
