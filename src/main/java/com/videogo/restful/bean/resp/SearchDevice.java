package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 * It is the device of the serial search, whose callers read it as SearchDeviceInfo.
 */
public class SearchDevice extends com.videogo.device.SearchDeviceInfo {

}
