/*
 * Receives advertisement data from a JSON answer: a list of ad URLs, plus ec and es, each with a
 * companion ...Raw string field. The class has setters only, so values flow in but are not read
 * back through it.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import java.util.Map;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AdvertisementInfo {
    @Alias("adUrl") private List<String> adUrl;
    @Alias("ecRaw") private String ecRaw;
    @Alias("ec") private List<String> ec;
    @Alias("esRaw") private String esRaw;
    /**
     * es is a map from String keys to string lists, unlike ec, which is a flat list.
     */
    @Alias("es") private Map<String,List<String>> es;

    public void setAdUrl(List<String> adUrl) {
        this.adUrl = adUrl;
    }

    public void setEcRaw(String ecRaw) {
        this.ecRaw = ecRaw;
    }

    public void setEc(List<String> ec) {
        this.ec = ec;
    }

    public void setEsRaw(String esRaw) {
        this.esRaw = esRaw;
    }

    public void setEs(Map<String,List<String>> es) {
        this.es = es;
    }
}
