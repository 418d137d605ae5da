package com.oblatix.play.base.item;

/**
 * Play state of one player window.
 */
public enum PlayStatus {
    STATUS_INIT,
    STATUS_START,
    STATUS_PLAY,
    STATUS_PAUSE,
    STATUS_STOP,
    STATUS_FAIL,
    STATUS_ENCRYPT
}
