/*
 * Builds the single areaId parameter for saving the user's area, after addPublicParams has run.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveArea;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 保存所属区域请求
 *
 */
public class SaveAreaReq  extends BaseRequest {
    public static final String URL = "/api/user/area/save";
    public static final String AREAID = "areaId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Unlike the other requests here, there is no instanceof check, so a BaseInfo that is not
        // a SaveArea throws ClassCastException.
        SaveArea area = (SaveArea) baseInfo;
        nvps.add(new StringPair(AREAID, String.valueOf(area.getAreaId())));
        return nvps;
    }

}
