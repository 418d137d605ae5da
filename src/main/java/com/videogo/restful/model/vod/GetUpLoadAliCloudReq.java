/*
 * Builds the parameters for the upload-sign URL. After the public parameters it adds seven fields
 * copied from an UpLoadAliCloudInfo, under the key names declared here.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpLoadAliCloudInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取云上传签名请求信息
 */
public class GetUpLoadAliCloudReq extends BaseRequest {
    public final static String URL = "/vod/api/upload/sign";
    public final static String CLOUDTYPE = "cloudType";
    public final static String METHOD = "method";
    public final static String MD5 = "md5";
    public final static String TYPE = "type";
    public final static String DATE = "date";
    public final static String XOSS = "xoss";
    public final static String RESOURCE = "resource";

    @Override
    public  List<StringPair> buidParams(BaseInfo info) {
        // 公共消息
        addPublicParams(info);

        // 附加消息
        UpLoadAliCloudInfo getUpLoadAliCloudInfo = (UpLoadAliCloudInfo) info;
        // Only cloudType is converted with String.valueOf. The other six are sent as the bean's
        // strings, in this order, after the public parameters.
        nvps.add(new StringPair(CLOUDTYPE, String.valueOf(getUpLoadAliCloudInfo.cloudType)));
        nvps.add(new StringPair(METHOD, getUpLoadAliCloudInfo.method));
        nvps.add(new StringPair(MD5, getUpLoadAliCloudInfo.md5));
        nvps.add(new StringPair(TYPE, getUpLoadAliCloudInfo.type));
        nvps.add(new StringPair(DATE, getUpLoadAliCloudInfo.date));
        nvps.add(new StringPair(XOSS, getUpLoadAliCloudInfo.xoss));
        nvps.add(new StringPair(RESOURCE, getUpLoadAliCloudInfo.resource));
        return nvps;
    }
}
