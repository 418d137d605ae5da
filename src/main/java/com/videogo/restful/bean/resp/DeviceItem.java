package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceInfoEx;

/**
 * One device of a device list answer. ReflectionUtils.populateFromJson fills the @Alias fields it
 * has from DeviceInfoEx, so both read the same JSON keys.
 */
public class DeviceItem extends DeviceInfoEx {

    /** A new DeviceInfoEx with this item's server fields. */
    public DeviceInfoEx convToDeviceInfo() {
        DeviceInfoEx info = new DeviceInfoEx();
        info.copy(this);
        return info;
    }
}
