/*
 * Bean holding one luminance value, read from the JSON key "luminance" named by its @Alias
 * annotation.
 */
package com.videogo.restful.model.devicemgr;

import unnamed.Alias;

/**
 * 布撤防灯光亮度
 *
 */

public class AlarmLight {

    @Alias(value = "luminance")
    private int luminance;

    public int getLuminance() {
        return luminance;
    }

    public void setLuminance(int luminance) {
        this.luminance = luminance;
    }
}
