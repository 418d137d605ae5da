/*
 * Request for the user's own shares. It calls addPublicParams and adds no request-specific fields,
 * so any BaseInfo subtype is accepted.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: MyShareReq
 * @Description: 获取我的分享
 */
public class MyShareReq extends BaseRequest {
    public static final String URL = "/api/social/camera/share/myShare";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Unlike the other requests here, there is no type check and no null return.
        return nvps;
    }
}
