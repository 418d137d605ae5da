package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of AddVodPlayCount; the wire keys are written by its request builder.
 */
public class AddVodPlayCount extends BaseInfo {
    public String videoId;


}
