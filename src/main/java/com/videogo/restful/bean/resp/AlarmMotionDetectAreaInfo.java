package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AlarmMotionDetectAreaInfo implements java.io.Serializable {
    @Alias("partAreaSelect") private boolean partAreaSelect;
    @Alias("width") private String width;
    @Alias("height") private String height;
    @Alias("data") private String data;

    public boolean isPartAreaSelect() {
        return partAreaSelect;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getData() {
        return data;
    }
}
