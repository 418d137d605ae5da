package com.videogo.eventbus;

/**
 * EventBus event: notices or adverts were loaded again; each flag tells whether that kind
 * changed.
 */
public class NoticeAdsUpdateEvent {
    public final boolean noticeUpdated;
    public final boolean adsUpdated;
    public final boolean bannerUpdated;

    public NoticeAdsUpdateEvent(boolean noticeUpdated, boolean adsUpdated, boolean bannerUpdated) {
        this.noticeUpdated = noticeUpdated;
        this.adsUpdated = adsUpdated;
        this.bannerUpdated = bannerUpdated;
    }
}
