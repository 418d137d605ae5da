package com.videogo.eventbus;

/**
 * EventBus event: the app version check has ended.
 */
public class CheckVersionDoneEvent {
}
