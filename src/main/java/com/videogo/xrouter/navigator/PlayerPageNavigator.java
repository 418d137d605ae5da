/*
 * Declares the player routes as "/playerPage/" plus a screen name and binds navigation methods
 * that send the device id, channel number and mode flags as keyed extras.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

/**
 * 视频相关导航
 *
 */
public interface PlayerPageNavigator {

    String GROUP = "/playerPage/";
    String _SamplePlayerActivity = GROUP + "SamplePlayerActivity";
    String _LivePlayActivity = GROUP + "LivePlayActivity";
    String _DvrPlayerActivity = GROUP + "DvrPlayerActivity";
    String _DoorVideoService = GROUP + "DoorVideoService";

    /**
     * The group id travels as an int under its own key, ahead of the device id.
     */
    @Route(path = _DvrPlayerActivity)
    void
    toDvrPlayerActivity(
            @Extra("com.annkenova.EXTRA_GROUP_ID") int group,
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId
    );

    @Route(path = _SamplePlayerActivity)
    void
    toSamplePlayerActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_CHANNEL_NO") int channelNo
    );

    /**
     * The method is named for a live player, but the path is "/playerPage/LivePlayActivity". The
     * two booleans go under separate LAN and experience keys.
     */
    @Route(path = _LivePlayActivity)
    void
    toLivePlayerActivity(
            @Extra("com.annkenova.EXTRA_DEVICE_ID") String deviceId,
            @Extra("com.annkenova.EXTRA_CHANNEL_NO") int channelNo,
            @Extra("com.annkenova.EXTRA_LAN_FLAG") boolean lanFlag,
            @Extra("com.annkenova.EXTRA_EXPERIENCE_FLAG") boolean isExperience
    );

}
