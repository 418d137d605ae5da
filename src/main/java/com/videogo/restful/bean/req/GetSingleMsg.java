package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetSingleMsg; the wire keys are written by its request builder.
 */
public class GetSingleMsg extends BaseInfo {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
