package com.videogo.eventbus.reactnative;

/**
 * EventBus event: the share information changed in the RN pages.
 */
public class UpdateShareInfoEvent {
}
