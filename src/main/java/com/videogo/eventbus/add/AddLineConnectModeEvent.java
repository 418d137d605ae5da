package com.videogo.eventbus.add;

/**
 * EventBus event: the add flow must switch to the cable connection (posted by the RN pages).
 */
public class AddLineConnectModeEvent {
}
