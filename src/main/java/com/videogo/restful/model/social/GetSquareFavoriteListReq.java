/*
 * Builds the paging parameters for the user's liked-camera list. After addPublicParams it adds the
 * page start and the page size from a GetFavoriteList.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetFavoriteList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: GetSquareFavoriteListReq
 * @Description: 获取用户的点赞摄像机接口
 */
public class GetSquareFavoriteListReq extends BaseRequest {
    /**
     * Endpoint path for the liked-camera list.
     */
    public static final String URL = "/api/square/favorite/list";

    /**
     * 页数
     */
    private static final String PAGE_START = "pageStart";

    /**
     * 每页个数
     */
    private static final String PAGE_SIZE = "pageSize";


    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Unchecked cast: any other BaseInfo type throws ClassCastException.
        GetFavoriteList favoriteList = (GetFavoriteList) baseInfo;
        nvps.add(new StringPair(PAGE_START, String.valueOf(favoriteList.getPageStart())));
        // Both page values are sent as decimal text.
        nvps.add(new StringPair(PAGE_SIZE, String.valueOf(favoriteList.getPageSize())));
        return nvps;
    }

}
