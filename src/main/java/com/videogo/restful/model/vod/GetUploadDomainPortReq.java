/*
 * Builds its parameters from the public parameters plus serverType, read through getServerType on
 * the UploadVideoDomainPorts passed in and sent as decimal text.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.vod.UploadVideoDomainPorts;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 获取上传的domain和port请求信息
 */

public class GetUploadDomainPortReq extends BaseRequest {

    /**
     * The constant's name and its value are both serverType; it is used as the parameter key.
     */
    private static final String serverType= "serverType";
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        UploadVideoDomainPorts getUploadDomainServerInfo = (UploadVideoDomainPorts)info;
        nvps.add(new StringPair(serverType,String.valueOf(getUploadDomainServerInfo.getServerType())));
        return nvps;
    }
}
