/*
 * Builds the unread message count request, asking for types 1,2,3,4 as one comma-separated value;
 * GetMessageCountResp reads the counts back under those same keys.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetMessageCountReq extends BaseRequest {

    public static final String URL = "/vod/api/message/unreadCount";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        nvps.add(new StringPair("type", "1,2,3,4"));
        return nvps;
    }

}
