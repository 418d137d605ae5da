package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class UserIsNeedReviewResp extends BaseResp {
    public boolean needReview;


}
