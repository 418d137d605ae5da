/*
 * Asks for the cloud types available for upload at URL, sending only the parameters added by
 * addPublicParams.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取可用于上传的云类型
 */
public class GetUpLoadCloudTypeReq extends BaseRequest {

    public final static String URL = "/vod/api/cloud/available";

    @Override
    public  List<StringPair> buidParams(BaseInfo info) {
        // 公共消息
        addPublicParams(info);
        return nvps;
    }
}
