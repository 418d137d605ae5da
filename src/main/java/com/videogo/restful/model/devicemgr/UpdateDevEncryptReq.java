/*
 * Builds the form for switching a device's encryption. addPublicParams fills the inherited nvps
 * list first. For an UpdateDevEncrypt, five more pairs follow in a fixed order, and that same list
 * is returned.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * Switches a device's video encryption: the public parameters, then the device and its codes.
 */
public class UpdateDevEncryptReq extends BaseRequest {
    public static final String URL = "/api/device/updateEncrypt";
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String FEATURE_CODE = "featureCode";
    private static final String IS_ENCRYPT = "isEncrypt";
    private static final String PASSWORD = "password";
    private static final String VALIDATE_CODE = "validateCode";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // Any other BaseInfo type yields only the public parameters, with none of the device
        // fields.
        if (baseInfo instanceof UpdateDevEncrypt) {
            UpdateDevEncrypt info = (UpdateDevEncrypt) baseInfo;
            nvps.add(new StringPair(DEVICE_SERIAL, info.getDeviceSerial()));
            // The getter is spelled getFeaturCode, but the key sent is featureCode.
            nvps.add(new StringPair(FEATURE_CODE, info.getFeaturCode()));
            // isEncrypt is sent as the String.valueOf text of the getter's value.
            nvps.add(new StringPair(IS_ENCRYPT, String.valueOf(info.getIsEncrypt())));
            // The password and the validate code go out as the strings their getters return. No
            // hashing or encoding happens here.
            nvps.add(new StringPair(PASSWORD, info.getPassword()));
            nvps.add(new StringPair(VALIDATE_CODE, info.getValidateCode()));
        }
        return nvps;
    }
}
