package com.videogo.eventbus.add;

/**
 * EventBus event: the add flow must go to the device reset page (posted by the RN pages).
 */
public class AddGoResetPageEvent {
}
