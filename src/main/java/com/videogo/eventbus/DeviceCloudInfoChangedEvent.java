package com.videogo.eventbus;

/**
 * EventBus event: the cloud storage state of a device changed.
 */
public class DeviceCloudInfoChangedEvent {
}
