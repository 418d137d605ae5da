package com.videogo.eventbus;

/**
 * EventBus event: the terminal (phone) binding step of the login has ended.
 */
public class TerminalDoneEvent {
}
