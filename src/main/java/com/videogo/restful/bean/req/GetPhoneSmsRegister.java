package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetPhoneSmsRegister; the wire keys are written by its request builder.
 */
public class GetPhoneSmsRegister extends BaseInfo {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
