package com.videogo.restful.bean.req.vod;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetVodTopList; the wire keys are written by its request builder.
 */
public class GetVodTopList extends BaseInfo {
    private String topn;

    public String getTopn() {
        return topn;
    }
}
