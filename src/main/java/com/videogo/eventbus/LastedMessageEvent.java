package com.videogo.eventbus;

/**
 * EventBus event: new messages arrived; the message lists reload.
 */
public class LastedMessageEvent {
}
