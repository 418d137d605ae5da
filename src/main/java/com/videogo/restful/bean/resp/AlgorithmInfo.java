package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AlgorithmInfo {
    @Alias("channel") public int channel;
    @Alias("type") public String type;
    @Alias("value") public String value;


}
