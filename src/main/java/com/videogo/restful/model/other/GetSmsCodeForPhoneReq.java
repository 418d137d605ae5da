/*
 * Builds the parameters for the init-phone SMS-code request: the public parameters, then the phone
 * number from a GetPhoneSmsRegister, sent under the key phone.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetPhoneSmsRegister;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetSmsCodeForPhoneReq extends BaseRequest {
    private static final String PHONENUMBER = "phone";
    public static final String URL = "/api/other/smsCode/initPhone";
    private GetPhoneSmsRegister getSmsRegister;

    @Override
    public List<StringPair> buidParams(BaseInfo obj) {
        addPublicParams(obj);
        // For any other BaseInfo type the method returns null after addPublicParams has already
        // run.
        if (obj instanceof GetPhoneSmsRegister) {
            getSmsRegister = (GetPhoneSmsRegister) obj;
            nvps.add(new StringPair(PHONENUMBER, getSmsRegister.getPhoneNumber()));
            return nvps;
        }
        return null;
    }
}
