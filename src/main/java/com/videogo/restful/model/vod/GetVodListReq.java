/*
 * Builds the parameters for one page of playlists. After the public parameters it sends pageStart,
 * pageSize and orderBy, then the single value isTimeOrHot under a key chosen by orderBy.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetVodListParams;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取VOD列表请求信息
 */
public class GetVodListReq extends BaseRequest {
    public final static String URL = "/vod/api/video/playlists";
    private static final String PAGE_START = "pageStart";
    private static final String PAGE_SIZE = "pageSize";
    private static final String HOT = "hot";
    private static final String ORDERBY = "orderBy";
    private static final String CreateTime = "createtime";

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        GetVodListParams item = (GetVodListParams)info;
        nvps.add(new StringPair(PAGE_START,String.valueOf(item.pageStart)));
        nvps.add(new StringPair(PAGE_SIZE,String.valueOf(item.pageSize)));
        nvps.add(new StringPair(ORDERBY,String.valueOf(item.orderBy)));
        // orderBy 2 sends isTimeOrHot as createtime, and any other orderBy, such as 1, sends it as
        // hot. Each request therefore carries exactly one of the two keys.
        if (item.orderBy == 2) {
            nvps.add(new StringPair(CreateTime,String.valueOf(item.isTimeOrHot)));
        } else {
            nvps.add(new StringPair(HOT,String.valueOf(item.isTimeOrHot)));
        }
        return nvps;
    }
}
