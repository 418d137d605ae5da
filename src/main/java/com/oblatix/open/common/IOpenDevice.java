package com.oblatix.open.common;

import com.videogo.device.DeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/** An open-platform service that can bind one of the account's devices to the platform's account. */
public interface IOpenDevice {
    boolean bindDevice(DeviceInfo device) throws VideoGoNetSDKException;
}
