package com.videogo.player;

/**
 * Stage of a play or talk task, as RealPlayerHelper hands it between the start and stop tasks:
 * a start sets PLAY_STAGE and ends in PLAYING_STAGE or STOP_STAGE; a stop sets EXIT_STAGE and
 * ends in STOP_STAGE.
 */
public enum PlayState {
    PLAY_STAGE,
    PLAYING_STAGE,
    PAUSED_STAGE,
    EXIT_STAGE,
    STOP_STAGE
}
