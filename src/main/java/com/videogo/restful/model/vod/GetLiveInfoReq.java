/*
 * Builds the live-info request from a GetLiveInfo, sending the public parameters and its squareId.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetLiveInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetLiveInfoReq extends BaseRequest {

    public static final String URL = "/vod/api/live/get";

    private static final String SQUARE_ID = "squareId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // The cast is unchecked, so any other BaseInfo subtype throws ClassCastException.
        GetLiveInfo getLiveInfo = (GetLiveInfo) baseInfo;

        nvps.add(new StringPair(SQUARE_ID, getLiveInfo.squareId));
        return nvps;
    }

}
