package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AlgorithmConfig {
    @Alias("algorithmList") public List<AlgorithmInfo> algorithmList;


}
