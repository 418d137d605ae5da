package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class MessageComment {
    @Alias("mId") public String mId;
    @Alias("mContent") public String mContent;
    @Alias("mObjecttype") public int mObjecttype;
    @Alias("mCoverUrl") public String mCoverUrl;
    @Alias("mHeadUrl") public String mHeadUrl;
    @Alias("mNickname") public String mNickname;
    @Alias("mPlayUrl") public String mPlayUrl;
    @Alias("mVideoid") public String mVideoid;


}
