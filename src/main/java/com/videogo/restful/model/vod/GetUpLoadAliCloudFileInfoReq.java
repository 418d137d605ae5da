/*
 * Builds the parameters for the upload-info URL: the public parameters, then cloudType from the
 * UpLoadAliCloudInfo passed in, turned into text with String.valueOf.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpLoadAliCloudInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取AliCloud上传文件信息
 */
public class GetUpLoadAliCloudFileInfoReq extends BaseRequest {
    public final static String URL = "/vod/api/upload/info";
    public final static String CLOUDTYPE = "cloudType";

    @Override
    public  List<StringPair> buidParams(BaseInfo info) {
        // 公共消息
        addPublicParams(info);

        // 附加消息
        UpLoadAliCloudInfo getUpLoadAliCloudInfo = (UpLoadAliCloudInfo) info;
        // Callers must pass an UpLoadAliCloudInfo; the same bean type also feeds
        // GetUpLoadAliCloudReq.
        nvps.add(new StringPair(CLOUDTYPE, String.valueOf(getUpLoadAliCloudInfo.cloudType)));
        return nvps;
    }
}
