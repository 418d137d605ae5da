package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class MessageCount {
    @Alias("mCommentCount") public int mCommentCount;
    @Alias("mUnshelveCount") public int mUnshelveCount;
    @Alias("mLiveCount") public int mLiveCount;
    @Alias("mSystemCount") public int mSystemCount;


}
