/*
 * Builds the parameters for the registration SMS-code request: the public parameters, then
 * phoneNumber, identyCode and imageCode from a GetSmsRegister.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetSmsCodeForRegisterReq extends BaseRequest {

    private static final String PHONENUMBER = "phoneNumber";
    private static final String IDENTYCODE = "identyCode";
    private static final String IMAGECODE = "imageCode";

    public static final String URL = "/api/other/smsCode/regist";
    private GetSmsRegister getSmsRegister;

    @Override
    public List<StringPair> buidParams(BaseInfo obj) {
        addPublicParams(obj);
        // For any other BaseInfo type, null is returned, even though addPublicParams has already
        // run on that object.
        if (obj instanceof GetSmsRegister) {
            getSmsRegister = (GetSmsRegister) obj;
            nvps.add(new StringPair(PHONENUMBER, getSmsRegister.getPhoneNumber()));
            nvps.add(new StringPair(IDENTYCODE, getSmsRegister.getIdentyCode()));
            nvps.add(new StringPair(IMAGECODE, getSmsRegister.getImageCode()));
            return nvps;
        }
        return null;
    }

}
