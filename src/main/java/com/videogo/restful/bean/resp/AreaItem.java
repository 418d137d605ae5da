/*
 * Describes one area from an area list answer: its id, name, telephone code and androidName field.
 * It is Serializable so an instance can be written out whole. androidName has a setter but no
 * getter here.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AreaItem implements java.io.Serializable {
    @Alias("id") private int id;
    @Alias("name") private String name;
    /**
     * Kept as a String, so any leading characters such as zeros or a plus sign survive unchanged.
     */
    @Alias("telephoneCode") private String telephoneCode;
    @Alias("androidName") private String androidName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }

    public void setAndroidName(String androidName) {
        this.androidName = androidName;
    }
}
