/*
 * Declares the add-device routes. Each path constant is the "/adddevice/" prefix plus a screen
 * name. Each method binds one path through @Route and names the extra key for every argument
 * through @Extra. The time, time-zone and language pickers also carry a request code. Overloads
 * that share a path differ only in which extras they send.
 */
package com.videogo.xrouter.navigator;

import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

/**
 * 添加设备模块导航
 *
 */
public interface AddDeviceNavigator {

    /**
     * Every path constant below starts with this prefix, so changing it moves the whole group at
     * once.
     */
    String GROUP = "/adddevice/";

    String _SeriesNumSearchActivity = GROUP + "SeriesNumSearchActivity";
    String _ResetIntroduceActivity = GROUP + "ResetIntroduceActivity";
    String _ChooseTimeZoneActivity = GROUP + "ChooseTimeZoneActivity";
    /**
     * The screen name keeps its leading underscore, so the path is
     * "/adddevice/_ChooseTimeActivity"; the language path below is built the same way.
     */
    String _ChooseTimeActivity = GROUP + "_ChooseTimeActivity";
    String _AddProbeActivity = GROUP + "AddProbeActivity";
    String _LineConnectgIntroduceActivity = GROUP + "LineConnectgIntroduceActivity";
    String _CatEyeDeviceAddPageActivity = GROUP + "CatEyeDeviceAddPageActivity";
    String _ChooseLanguageActivity = GROUP + "_ChooseLanguageActivity";
    String _AutoWifiNetConfigActivity = GROUP + "AutoWifiNetConfigActivity";
    String _CaptureActivity = GROUP + "CaptureActivity";

    /**
     * These are the request codes for the three picker routes: 1001 for time zone, 1002 for time
     * and 1003 for language. They are distinct, so a returned result can be told apart by its
     * code.
     */
    int REQUEST_CODE_TIME = 1002;
    int REQUEST_CODE_TIMEZONE = 1001;
    int REQUEST_CODE_LANGUAGE = 1003;

    /**
     * This short form opens the same screen but sends only the type. The type uses a key with no
     * dot after the prefix, a spelling the longer overload also uses for the verify code.
     */
    @Route(path = _SeriesNumSearchActivity)
    void
    toSeriesNumSearchActivity(@Extra("com.annkenovaEXTRA_TYPE") int type);

    @Route(path = _SeriesNumSearchActivity)
    void
    toSeriesNumSearchActivity(
            @Extra("com.annkenovaEXTRA_TYPE") int type,
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenovaEXTRA_VERIFY_CODE") String verifyCode,
            @Extra("com.annkenova.EXTRA_DEVICE_TYPE") String deviceType,
            @Extra("com.annkenova.ADD_FROM_QRCODE") boolean addFromQrcode);

    @Route(path = _ResetIntroduceActivity)
    void
    toResetIntroduceActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_DEVICE_NAME")String deviceName
    );

    @Route(path = _ChooseTimeZoneActivity,requestCode = REQUEST_CODE_TIMEZONE)
    void
    toChooseTimeZoneActivity(
            @Extra("tzcoce") int timezoneCode
    );

    @Route(path = _ChooseTimeActivity,requestCode = REQUEST_CODE_TIME)
    void
    toChooseTimeActivity(
            @Extra("com.annkenova.EXTRA_INDEX") int index
    );

    /**
     * Each parameter goes under its own key, the keys that DeviceNavigator.toAddProbeActivity sends
     * to the probe screen.
     */
    @Route(path = _AddProbeActivity)
    void
    toAddProbeActivity(
            @Extra("probe_series") String verifyCode,
            @Extra("probe_very_code")String content,
            @Extra("probe_ex") String addData,
            @Extra("probe_type")String typeData,
            @Extra("a1_device_series") String deviceSerial

    );

    @Route(path = _LineConnectgIntroduceActivity)
    void
    toLineConnectgIntroduceActivity();

    @Route(path = _CatEyeDeviceAddPageActivity)
    void
    toCatEyeDeviceAddPageActivity(
            @Extra("com.annkenovaEXTRA_FROM_OFFLINE")boolean fromOffline
    );

    @Route(path = _ChooseLanguageActivity,requestCode = REQUEST_CODE_LANGUAGE)
    void
    toChooseLanguageActivity(
            @Extra("com.annkenova.EXTRA_LANGUAGE")String languageType
    );

    @Route(path = _AutoWifiNetConfigActivity)
    void
    toAutoWifiNetConfigActivity(
            @Extra("com.annkenova.EXTRA_DEVICECONFIGPRAMA")Parcelable deviceConfig
    );

    @Route(path = _CaptureActivity)
    void
    toCaptureActivity();

    /**
     * The argument travels as an extra under "from", not as the route's request code.
     */
    @Route(path = _CaptureActivity)
    void
    toCaptureActivity(@Extra("from")int requestCode);



}
