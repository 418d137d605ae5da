/*
 * Builds the parameters for a version check. Only the shared public parameters are sent, so the
 * BaseInfo subtype does not matter.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class CheckVersionReq extends BaseRequest {

    public final static String URL = "/api/other/version/check";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }

}
