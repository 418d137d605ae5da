package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of InviteIdInfo; the wire keys are written by its request builder.
 */
public class InviteIdInfo extends BaseInfo {
    private String inviteId;

    public String getInviteId() {
        return inviteId;
    }
}
