/*
 * Builds the follow request from a Follow, adding its action and target userId after the public
 * parameters.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.Follow;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class FollowReq extends BaseRequest {

    public static final String URL = "/vod/api/followers";

    private static final String ACTION = "action";

    private static final String USER_ID = "userId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The cast is unchecked, so any other BaseInfo subtype throws ClassCastException before
        // the follow fields are added.
        Follow follow = (Follow) baseInfo;

        nvps.add(new StringPair(ACTION, follow.action));
        nvps.add(new StringPair(USER_ID, follow.userId));
        return nvps;
    }

}
