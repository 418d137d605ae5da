/*
 * Builds the /api/user/logout request, which carries only the public parameters that
 * addPublicParams puts into nvps.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class LogoutReq extends BaseRequest {
    public static final String URL = "/api/user/logout";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }


}
