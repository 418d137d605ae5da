package com.videogo.restful.bean.resp;

import com.videogo.device.SearchDeviceInfo;

/**
 * The answer of /api/device/search. ReflectionUtils.populateFromJson fills the @Alias fields it
 * has from SearchDeviceInfo, so both read the same JSON keys.
 */
public class SearchDevice extends SearchDeviceInfo {

}
