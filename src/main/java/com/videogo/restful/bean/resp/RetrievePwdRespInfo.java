/*
 * Answer to a password-retrieval request: a phone number, a type string and a fuzzyContact string,
 * each null until set.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class RetrievePwdRespInfo {
    @Alias("phoneNumber") private String phoneNumber;
    /**
     * Same type and fuzzyContact key pair as SmsRespInfo, which treats type "phone" as a phone
     * contact; this class makes no such check.
     */
    @Alias("type") private String type;
    @Alias("fuzzyContact") private String fuzzyContact;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }

    public void setFuzzyContact(String fuzzyContact) {
        this.fuzzyContact = fuzzyContact;
    }
}
