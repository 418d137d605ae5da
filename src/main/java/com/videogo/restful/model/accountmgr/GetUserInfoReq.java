/*
 * Builds the parameters for the /api/user/get request, which carries only the public parameters
 * that addPublicParams puts into nvps.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取用户信息请求
 */
public class GetUserInfoReq extends BaseRequest {
    public static final String URL = "/api/user/get";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }

}
