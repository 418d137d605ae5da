package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of UpLoadAliCloudInfo; the wire keys are written by its request builder.
 */
public class UpLoadAliCloudInfo extends BaseInfo {
    public int cloudType;
    public String method;
    public String md5;
    public String type;
    public String date;
    public String xoss;
    public String resource;


}
