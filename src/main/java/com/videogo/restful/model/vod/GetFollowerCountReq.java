/*
 * Builds the follower count request; it sends only the public parameters from addPublicParams and
 * no request-specific fields.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetFollowerCountReq extends BaseRequest {

    public static final String URL = "/vod/api/followers/count";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }

}
