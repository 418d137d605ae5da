package com.videogo.alarm;

import unnamed.Alias;

/**
 * A notice or advert from /api/user/notices/get. {@code type} picks where the app shows it (see
 * NoticeManager), {@code picUrl} is its picture, {@code url} the page it opens.
 */
public class NoticeInfo extends BaseMessageInfo {
    @Alias("noticeId")
    public String noticeId;
    @Alias("type")
    public int type;
    @Alias("title")
    public String title;
    @Alias("content")
    public String content;
    @Alias("picUrl")
    public String picUrl;
    @Alias("url")
    public String url;
}
