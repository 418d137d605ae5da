/*
 * Declares the web and mall routes as "/web/" plus a screen name. Its methods pass URLs, post
 * data, titles, coordinates and a device id as keyed extras.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

/**
 * 跳转到Web页面以及商城的导航
 *
 */
public interface WebNavigator {

    String GROUP = "/web/";

    String _MallTabActivity = GROUP + "MallTabActivity";
    /**
     * The constant is named _WebActivity but resolves to "/web/CommonWebActivity", the path both
     * toWebViewActivity overloads use.
     */
    String _WebActivity = GROUP + "CommonWebActivity";
    String _MapActivity = GROUP + "MapActivity";
    String _MallErrorActivity = GROUP + "MallErrorActivity";
    String _WlbSimSettingWebActivity = GROUP + "WlbSimSettingWebActivity";

    @Route(path = _MallTabActivity)
    void
    toMallTabActivity();

    @Route(path = _MallErrorActivity)
    void
    toMallErrorActivity();

    @Route(path = _WebActivity)
    void
    toWebViewActivity(
            @Extra("com.annkenova.EXTRA_URL") String url
    );

    /**
     * This full form adds post data, a go-back flag and a title to the URL that the short form
     * sends.
     */
    @Route(path = _WebActivity)
    void
    toWebViewActivity(
            @Extra("com.annkenova.EXTRA_URL") String url,
            @Extra("com.annkenova.EXTRA_POST_DATA") String postdata,
            @Extra("com.annkenova.EXTRA_WEBVIEW_GOBACK") boolean goback,
            @Extra("com.annkenova.EXTRA_TITLE") String title
    );

    /**
     * Latitude and longitude go out as doubles under their own keys.
     */
    @Route(path = _MapActivity)
    void
    toMapActivity(
            @Extra("com.annkenova.EXTRA_LATITUDE") double latitle,
            @Extra("com.annkenova.EXTRA_LONGITUDE") double longgitude
    );

    @Route(path = _WlbSimSettingWebActivity)
    void
    toWlbSimSettingWebActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_URL") String url
    );
}
