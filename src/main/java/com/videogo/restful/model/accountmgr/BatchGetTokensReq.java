/*
 * Turns a BaseInfo into the name-value pairs posted to URL. buidParams fills the inherited nvps
 * list and returns that same list, not a new one.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BatchGetTokens;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * Asks for a batch of stream tokens: the public parameters, then count.
 */
public class BatchGetTokensReq extends BaseRequest {
    public static final String URL = "/api/user/token/get";
    private static final String COUNT = "count";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // A BaseInfo of any other type is not rejected. The list then holds only the public
        // parameters, with no count.
        if (baseInfo instanceof BatchGetTokens) {
            nvps.add(new StringPair(COUNT, String.valueOf(((BatchGetTokens) baseInfo).getCount())));
        }
        return nvps;
    }
}
