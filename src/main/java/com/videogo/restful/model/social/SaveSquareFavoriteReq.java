/*
 * Builds the parameters for the square favorite save call from a SquareFavoriteInfo: the public
 * parameters, then videoId and type, both converted to strings.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SquareFavoriteInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * desc: 收藏广场单个视频
 */

public class SaveSquareFavoriteReq extends BaseRequest{

    public final static String URL="/api/square/favorite/save";

    private static final String VIDEO_ID = "videoId";
    private static final String TYPE = "type";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Unchecked cast; any other BaseInfo type throws ClassCastException.
        SquareFavoriteInfo squareFavoriteInfo = (SquareFavoriteInfo) baseInfo;
        // The videoId parameter carries the bean's squareId value.
        nvps.add(new StringPair(VIDEO_ID,String.valueOf(squareFavoriteInfo.getSquareId())));
        nvps.add(new StringPair(TYPE,String.valueOf(squareFavoriteInfo.getType())));
        return nvps;
    }
}
