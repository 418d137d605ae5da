package com.videogo.pre.http.bean.friend;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class FriendAddResp extends BaseResp {

}
