/*
 * Sends only the common public parameters to the square top-list URL, so the BaseInfo passed in is
 * used only by addPublicParams.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取广场topList请求信息
 */

public class GetSquareTopListReq extends BaseRequest {
    public final static String URL = "/api/square/toplist";
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        return nvps;
    }
}
