package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of AddViewdCountInfo; the wire keys are written by its request builder.
 */
public class AddViewdCountInfo extends BaseInfo {
    private int videoId;

    public int getVideoId() {
        return videoId;
    }
}
