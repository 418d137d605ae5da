package com.videogo.device;

/**
 * A device of the account as other services see it (binding to an open platform); the app's
 * full device is {@link DeviceInfoEx}.
 */
public class DeviceInfo {
}
