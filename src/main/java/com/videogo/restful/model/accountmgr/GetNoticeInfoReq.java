/*
 * Builds the notice request parameters: the common client fields plus clientRatio from a
 * GetNoticeInfo, passed without conversion.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetNoticeInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetNoticeInfoReq extends BaseRequest {

    public static final String URL = "/api/user/notices/get";
    private static final String CLIENT_RATIO = "clientRatio";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other BaseInfo type returns null after the common pairs have already gone into nvps.
        if (baseInfo instanceof GetNoticeInfo) {
            nvps.add(new StringPair(CLIENT_RATIO, ((GetNoticeInfo) baseInfo).getClientRatio()));
        } else {
            return null;
        }
        return nvps;
    }

}
