package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class BindTerminal {
    @Alias("signType") private String signType;
    @Alias("lastModifytime") private String lastModifytime;
    @Alias("sign") private String sign;

    public String getSignType() {
        return signType;
    }

    public String getLastModifytime() {
        return lastModifytime;
    }

    public String getSign() {
        return sign;
    }
}
