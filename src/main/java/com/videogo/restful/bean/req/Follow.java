package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of Follow; the wire keys are written by its request builder.
 */
public class Follow extends BaseInfo {
    public String action;
    public String userId;


}
