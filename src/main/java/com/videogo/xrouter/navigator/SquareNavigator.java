/*
 * Declares two square routes, "/square/SquareActivity" and "/square/SquarePlayActivity". The play
 * route sends its RTSP URL, square id and title as string extras.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface SquareNavigator {

    String GROUP = "/square/";

    String _SquareActivity = GROUP + "SquareActivity";
    String _SquarePlayActivity = GROUP + "SquarePlayActivity";

    @Route(path = _SquareActivity)
    void
    toSquareActivity();

    @Route(path = _SquarePlayActivity)
    void
    toSquarePlayActivity(@Extra("com.annkenova.EXTRA_RTSP_URL") String rtspUrl, @Extra("com.annkenova.EXTRA_SQUARE_ID") String squareId, @Extra("com.annkenova.EXTRA_TITLE") String titile);
}
