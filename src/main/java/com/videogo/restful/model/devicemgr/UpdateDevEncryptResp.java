package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BooleanResponse;

/**
 * Result of switching a device's video encryption: true on success.
 */
public class UpdateDevEncryptResp extends BooleanResponse {
}
