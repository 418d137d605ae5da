package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class ConfigInfo {
    @Alias("clientType") private int clientType;
    @Alias("configKey") private String configKey;
    @Alias("configValue") private String configValue;

    public int getClientType() {
        return clientType;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
