package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Gson bean: each field name is its JSON key.
 */
public class ChimeInfo extends BaseRespV3 {
    public int type;
    public String duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }
}
