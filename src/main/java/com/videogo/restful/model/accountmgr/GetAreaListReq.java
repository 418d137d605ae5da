/*
 * Builds the area-list request parameters, which are only the six common client fields.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetAreaListReq extends BaseRequest {

    public static final String URL = "/api/area/list";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }

}
