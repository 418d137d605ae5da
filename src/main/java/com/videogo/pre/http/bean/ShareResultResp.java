package com.videogo.pre.http.bean;

/**
 * Gson bean: each field name is its JSON key.
 */
public class ShareResultResp extends BaseResp {

}
