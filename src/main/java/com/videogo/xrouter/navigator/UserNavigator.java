/*
 * Declares the login routes under "/user/". Three methods share the login path and differ only in
 * their extras and Intent flags.
 */
package com.videogo.xrouter.navigator;

import android.content.Intent;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

/**
 * 用户模块导航
 *
 */
public interface UserNavigator {

    String GROUP = "/user/";
    String _UserLoginActivity = GROUP + "UserLoginActivity";
    String _FingerprintLoginActivity = GROUP + "FingerprintLoginActivity";

    @Route(path = _UserLoginActivity)
    void
    toUserLoginActivity(
    );

    /**
     * Sends to the same path with the same four extras as the flagged toUserLoginActivity overload
     * below, but adds FLAG_ACTIVITY_NEW_TASK to FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Route(path = _UserLoginActivity, flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
    void
    toNewUserLoginActivity(
            @Extra("com.annkenova.EXTRA_AUTO_LOGIN") boolean isAutoLogin,
            @Extra("com.annkenova.EXTRA_KEEP_PAGE") boolean isKeepPage,
            @Extra("com.annkenova.EXTRA_FLAG") boolean shouldFinish,
            @Extra("com.annkenovaEXTRA_USER_PWD") String userPwd
    );

    /**
     * Uses CLEAR_TOP alone, so unlike the method above it does not ask for a new task.
     */
    @Route(path = _UserLoginActivity, flags = Intent.FLAG_ACTIVITY_CLEAR_TOP)
    void
    toUserLoginActivity(
            @Extra("com.annkenova.EXTRA_AUTO_LOGIN") boolean isAutoLogin,
            @Extra("com.annkenova.EXTRA_KEEP_PAGE") boolean isKeepPage,
            @Extra("com.annkenova.EXTRA_FLAG") boolean shouldFinish,
            @Extra("com.annkenovaEXTRA_USER_PWD") String userPwd
    );

    /**
     * The boolean goes under EXTRA_FLAG, the key the login routes use for shouldFinish, not under
     * EXTRA_AUTO_LOGIN.
     */
    @Route(path = _FingerprintLoginActivity)
    void
    toFingerprintLoginActivity(
            @Extra("com.annkenova.EXTRA_FLAG") boolean isAutoLogin
    );

}
