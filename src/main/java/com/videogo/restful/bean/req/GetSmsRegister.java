/*
 * Collects the phone number, code and image code for an SMS registration request as three strings.
 * The fields match GetEmailRegister except that phoneNumber takes the place of email. As there,
 * every setter stores its argument as given, null included.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetSmsRegister; the wire keys are written by its request builder.
 */
public class GetSmsRegister extends BaseInfo {
    private String identyCode;
    private String phoneNumber;
    private String imageCode;

    public String getIdentyCode() {
        return identyCode;
    }

    public void setIdentyCode(String identyCode) {
        this.identyCode = identyCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
