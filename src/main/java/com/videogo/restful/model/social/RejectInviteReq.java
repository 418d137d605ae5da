/*
 * Builds the invite reject call's parameters: the public parameters followed by the single
 * inviteId taken from an InviteIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.InviteIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * desc:  拒绝加入摄像头共享.
 */

public class RejectInviteReq extends BaseRequest {
    public final static String URL = "/api/invite/reject";
    private static final String INVITE_ID = "inviteId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Returns null for any other BaseInfo type; nvps has already received the public
        // parameters by then.
        if (baseInfo instanceof InviteIdInfo) {
            InviteIdInfo inviteIdInfo = (InviteIdInfo) baseInfo;
            nvps.add(new StringPair(INVITE_ID, inviteIdInfo.getInviteId()));
            return nvps;
        }
        return null;
    }
}
