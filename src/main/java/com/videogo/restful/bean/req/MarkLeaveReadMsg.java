package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of MarkLeaveReadMsg; the wire keys are written by its request builder.
 */
public class MarkLeaveReadMsg extends BaseInfo {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
