package com.videogo.eventbus;

/**
 * EventBus event: the device list must be read again from the server (a device was added,
 * deleted or changed).
 */
public class RefreshDeviceListEvent {
    public boolean refresh = true;
}
