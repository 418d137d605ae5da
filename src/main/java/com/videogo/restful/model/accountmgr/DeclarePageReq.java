/*
 * Builds the parameters for the loadImage request: the common client fields plus the type taken
 * from a DeclarePageInfo.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeclarePageInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DeclarePageReq extends BaseRequest {

    public static final String TYPE = "type";
    public static final String URL = "/api/config/loadImage";
    DeclarePageInfo declarePageInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other BaseInfo type returns null, but by then the common pairs are already in nvps.
        if (baseInfo instanceof DeclarePageInfo) {
            this.declarePageInfo = (DeclarePageInfo) baseInfo;
            nvps.add(new StringPair(TYPE, "" + declarePageInfo.getType()));
        } else {
            return null;
        }
        return nvps;
    }

}
