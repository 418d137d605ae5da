package com.videogo.eventbus;

/**
 * EventBus event: the user signed out.
 */
public class LogoutEvent {
}
