package com.oblatix.playback.core;

/** What the playback screen is doing: stopped, starting, playing, paused, or waiting for a password. */
public enum PlaybackStatus {
    STOP,
    PLAY,
    PLAYING,
    PAUSE,
    ENCRY
}
