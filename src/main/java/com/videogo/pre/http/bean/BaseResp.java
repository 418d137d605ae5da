package com.videogo.pre.http.bean;

/**
 * Gson body of the api/* interfaces: {"resultCode":0,"resultDes":"..."}; 0 is success.
 */
public class BaseResp {
    public int resultCode;
    public String resultDes;
}
