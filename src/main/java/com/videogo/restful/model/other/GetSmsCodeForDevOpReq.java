/*
 * Builds the parameters for the device-operation SMS-code request: only the shared public
 * parameters are sent, whatever the type of obj.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetSmsCodeForDevOpReq extends BaseRequest {
    public static final String URL = "/api/other/smsCode/deviceOp";

    @Override
    public List<StringPair> buidParams(BaseInfo obj) {
        addPublicParams(obj);
        return nvps;
    }
}
