package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class SmsRespInfo implements java.io.Serializable {
    @Alias("type") private String type;
    @Alias("fuzzyContact") private String fuzzyContact;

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

    /** The code went to a phone (answer type "phone"), not to an e-mail address. */
    public boolean isMobile() {
        return "phone".equals(type);
    }
}
