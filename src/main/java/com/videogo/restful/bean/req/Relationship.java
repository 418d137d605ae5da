package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of Relationship; the wire keys are written by its request builder.
 */
public class Relationship extends BaseInfo {
    public String userId;


}
