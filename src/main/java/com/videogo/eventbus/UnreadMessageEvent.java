package com.videogo.eventbus;

/**
 * EventBus event (also sticky): the unread message counts.
 */
public class UnreadMessageEvent {
    public final int totalCount;
    public final int alarmCount;
    public final int leaveCount;

    public UnreadMessageEvent(int totalCount, int alarmCount, int leaveCount) {
        this.totalCount = totalCount;
        this.alarmCount = alarmCount;
        this.leaveCount = leaveCount;
    }
}
