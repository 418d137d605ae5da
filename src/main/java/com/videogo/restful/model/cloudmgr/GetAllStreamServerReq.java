/*
 * Request for the stream-server list; it sends only what addPublicParams puts into the inherited
 * nvps list and adds no fields of its own.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetAllStreamServerReq
 */
public class GetAllStreamServerReq extends BaseRequest {

    public static final String URL = "/api/cloud/streamServer/getAll";

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        return nvps;
    }
}
