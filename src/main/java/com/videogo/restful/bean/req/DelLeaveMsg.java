package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import java.util.List;

/**
 * Request fields of DelLeaveMsg; the wire keys are written by its request builder.
 */
public class DelLeaveMsg extends BaseInfo {
    private List<String> messageId;

    public List<String> getMessageId() {
        return messageId;
    }

    public void setMessageId(List<String> messageId) {
        this.messageId = messageId;
    }
}
