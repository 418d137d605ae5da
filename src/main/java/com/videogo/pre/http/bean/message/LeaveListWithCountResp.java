package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class LeaveListWithCountResp extends BaseResp {

}
