package com.videogo.eventbus;

/**
 * EventBus event: the user left the AP configuration page (back).
 */
public class ApConfigBackEvent {
}
