package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DeleteVod; the wire keys are written by its request builder.
 */
public class DeleteVod extends BaseInfo {
    public String videoId;


}
