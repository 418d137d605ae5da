/*
 * Declares the device routes, each path being "/device/" plus a screen name, and binds navigation
 * methods to them. @Route picks the path, and for the camera group and probe screens it also sets
 * a request code. @Extra names the key each argument travels under. Most routes carry the device
 * id under the one key "com.annkenova.EXTRA_DEVICE_ID".
 */
package com.videogo.xrouter.navigator;

import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

/**
 * 设备模块导航
 *
 */
public interface DeviceNavigator {

    String GROUP = "/device/";

    /**
     * The constant name differs from its value: the path is "/device/UpgradeOneDeviceActivity".
     */
    String _DeviceUpgradeActivity = GROUP + "UpgradeOneDeviceActivity";
    String _DeviceOfflineTipsActivity = GROUP + "DeviceOfflineTipsActivity";
    String _DeviceLeaveMessageActivity = GROUP + "DeviceLeaveMessageActivity";
    String _InputPINActivity = GROUP + "InputPINActivity";
    String _CameraGroupActivity = GROUP + "CameraGroupActivity";
    String _DeviceTransfterActivity = GROUP + "DeviceTransfterActivity";
    String _SharedDeviceSettingActivity = GROUP + "SharedDeviceSettingActivity";
    String _ModifyDeviceNameActivity = GROUP + "ModifyDeviceNameActivity";
    String _DeviceStorageActivity = GROUP + "DeviceStorageActivity";
    String _DeviceSmsDecryptActivity = GROUP + "DeviceSmsDecryptActivity";
    String _QRCodeCardActivity = GROUP + "QRCodeCardActivity";
    String _DetectorBindCameraActivity = GROUP + "DetectorBindCameraActivity";
    String _AirDetectorSettingActivity = GROUP + "AirDetectorSettingActivity";
    String _NoVideoDeviceInfoActivity = GROUP + "NoVideoDeviceInfoActivity";
    /**
     * This resolves to "/device/AddProbeActivity", a different path from the add-device group's
     * probe route, although both send the same five extra keys.
     */
    String _AddProbeActivity = GROUP + "AddProbeActivity";
    String _DeviceSettingActivity = GROUP + "DeviceSettingActivity";
    String _CameraSettingActivity = GROUP + "CameraSettingActivity";
    String _ConfigDeviceNameActivity = GROUP + "ConfigDeviceNameActivity";

    /**
     * Both flags go out under their own keys. The second key is spelled "..._UPGRADE_CONGIG", and
     * a reading screen has to use that spelling as written.
     */
    @Route(path = _DeviceUpgradeActivity)
    void
    toDeviceUpgradeActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_DEVICE_UPGRADE") boolean isDeviceUpgrade,
            @Extra("com.annkenova.EXTRA_DEVICE_UPGRADE_CONGIG") boolean isDeviceUpgradeConfig
    );

    @Route(path = _DeviceOfflineTipsActivity)
    void
    toDeviceOfflineTipsActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    /**
     * The channel number and interactive mode travel as plain ints under separate keys, next to
     * the device id.
     */
    @Route(path = _DeviceLeaveMessageActivity)
    void
    toDeviceLeaveMessageActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_CHANNEL_NO") int channelNo, @Extra("com.annkenova.EXTRA_INTERACTIVE_MODE") int interactiveMode
    );

    @Route(path = _InputPINActivity)
    void
    toInputPINActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_IS_FROM_ADD_DEVICE") boolean isFromAddDevice
    );

    /**
     * Opens the camera group screen with request code 115, the code its returned result is matched
     * against.
     */
    @Route(path = _CameraGroupActivity, requestCode = 115)
    void
    toCameraGroupActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    @Route(path = _DeviceTransfterActivity)
    void
    toDeviceTransfterActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    @Route(path = _SharedDeviceSettingActivity)
    void
    toSharedDeviceSettingActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId, @Extra("com.annkenova.EXTRA_CHANNEL_NO") int channelNo
    );

    @Route(path = _DeviceStorageActivity)
    void
    toDeviceStorageActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId, @Extra("com.annkenova.EXTRA_FORMAT_FROM") boolean isFormatFrom
    );

    @Route(path = _DeviceSmsDecryptActivity)
    void
    toDeviceSmsDecryptActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    /**
     * This is the only route here keyed on a camera id instead of the device id. The int goes
     * under EXTRA_FLAG, the same key the user routes fill with booleans.
     */
    @Route(path = _QRCodeCardActivity)
    void
    toQRCodeCardActivity(
            @Extra("com.annkenova.EXTRA_CAMERA_ID") String cameraId,
            @Extra("com.annkenova.EXTRA_FLAG") int friendType
    );

    /**
     * The camera list travels as one Parcelable under its own key.
     */
    @Route(path = _DetectorBindCameraActivity)
    void
    toDetectorBindCameraActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_CAMERA_LIST") Parcelable camerList
    );

    @Route(path = _AirDetectorSettingActivity)
    void
    toAirDetectorSettingActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    /**
     * This route shares the device-id key with the main group's NonVideoDeviceInfoActivity route,
     * but it resolves to "/device/NoVideoDeviceInfoActivity".
     */
    @Route(path = _NoVideoDeviceInfoActivity)
    void
    toNoVideoDeviceInfoActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    /**
     * Request code 2 marks the probe screen's result. The five strings go out under the probe
     * keys, with the fifth under "a1_device_series".
     */
    @Route(path = _AddProbeActivity, requestCode = 2)
    void
    toAddProbeActivity(
            @Extra("probe_series") String probe_series,
            @Extra("probe_very_code")String probe_very_code,
            @Extra("probe_ex") String probe_ex,
            @Extra("probe_type")String probe_type,
            @Extra("a1_device_series") String a1_device_series
    );

    /**
     * This short form sends only the device id; the overload below adds the channel number under
     * the channel key.
     */
    @Route(path = _DeviceSettingActivity)
    void
    toDeviceSettingActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    @Route(path = _DeviceSettingActivity)
    void
    toDeviceSettingActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_CHANNEL_NO") int channelNo
    );

    /**
     * Sends the same two extras as the two-argument device-settings route, but to the camera
     * settings path instead.
     */
    @Route(path = _CameraSettingActivity)
    void
    toCameraSettingActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_CHANNEL_NO") int channelNo
    );

    @Route(path = _ConfigDeviceNameActivity)
    void
    toConfigDeviceNameActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );
}
