/*
 * Builds the unread-comments request with a fixed createtime of "0" and pageSize of "10" after the
 * public parameters, taking nothing else from the BaseInfo.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetMessageCommentReq extends BaseRequest {

    public static final String URL = "/vod/api/comments/unread";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        nvps.add(new StringPair("createtime", "0"));
        nvps.add(new StringPair("pageSize", "10"));
        return nvps;
    }

}
