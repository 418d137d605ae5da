/*
 * Builds the form parameters for the relationship query at URL: the shared parameters from
 * addPublicParams, then the userId from the Relationship passed in.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.Relationship;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取关系请求
 */
public class GetRelationshipReq extends BaseRequest {
    public final static String URL = "/vod/api/followers/relationship";
    private static final String USER_ID = "userId";

    @Override
    public  List<StringPair> buidParams(BaseInfo info) {
        // 公共消息
        addPublicParams(info);

        // 附加消息
        Relationship getRelationshipInfo = (Relationship) info;
        // Callers must pass a Relationship; any other BaseInfo causes a ClassCastException in the
        // cast above.
        nvps.add(new StringPair(USER_ID, getRelationshipInfo.userId));
        return nvps;
    }
}
