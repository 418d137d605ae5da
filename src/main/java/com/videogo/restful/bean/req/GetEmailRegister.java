/*
 * Gathers the three inputs of an email registration code request: a code, the email address and an
 * image code, each a plain string. Setters overwrite the stored value without checks, and getters
 * return it as stored, which is null until set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetEmailRegister; the wire keys are written by its request builder.
 */
public class GetEmailRegister extends BaseInfo {
    private String identyCode;
    private String email;
    private String imageCode;

    public String getIdentyCode() {
        return identyCode;
    }

    public void setIdentyCode(String identyCode) {
        this.identyCode = identyCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
