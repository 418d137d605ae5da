package com.videogo.eventbus;

/**
 * EventBus event (sticky): the user signed in; type 0 is a normal login.
 */
public class LoginEvent {
    public final byte type;

    public LoginEvent(byte type) {
        this.type = type;
    }
}
