/*
 * Declares the main-group routes as "/main/" plus a screen name and binds navigation methods to
 * some of them, with @Extra naming each argument's key.
 */
package com.videogo.xrouter.navigator;

import android.content.Intent;
import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

/**
 * 首页模块导航
 *
 */
public interface MainNavigator {

    String GROUP = "/main/";

    String _MainTabActivity = GROUP + "MainTabActivity";
    String _ShakeActivity = GROUP + "_ShakeActivity";
    String _LogoutActivity = GROUP + "_LogoutActivity";
    String _EmptyActivity = GROUP + "EmptyActivity";
    String _RouterConfigWifiActivity = GROUP + "RouterConfigWifiActivity";
    String _LoadingActivity = GROUP + "LoadingActivity";
    String _NonVideoDeviceInfoActivity = GROUP + "NonVideoDeviceInfoActivity";
    String _ActivityService = GROUP + "ActivityService";


    /**
     * The flags value is FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK combined with OR into
     * one int. On an Intent, these close activities above an existing instance and let it start in
     * a new task from a non-activity context.
     */
    @Route(path = _MainTabActivity, flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
    void
    toMainTabActivity();

    @Route(path = _LogoutActivity)
    void
    toLogoutActivity();

    @Route(path = _EmptyActivity)
    void
    toEmptyActivity();

    /**
     * Uses the same config key as the add-device group's AutoWifiNetConfigActivity route.
     */
    @Route(path = _RouterConfigWifiActivity)
    void
    toRouterConfigWifiActivity(
            @Extra("com.annkenova.EXTRA_DEVICECONFIGPRAMA") Parcelable deviceConfigPrama
    );

    @Route(path = _LoadingActivity)
    void
    toLoadingActivity();

    @Route(path = _NonVideoDeviceInfoActivity)
    void
    toNonVideoDeviceInfoActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );
}
