package com.videogo.report.playback;

/**
 * Statistics of one history playback: whether a video password was given and when the play
 * started and ended.
 */
public class PlayBackReportInfo {

    /** -1 not known yet, 1 a video password was given, 0 none. */
    public int passwordFlag = -1;
    public long startTime;
    public long stopTime;

    /** A play starts, with (1) or without (0) a password. */
    public void setPasswordFlag(int passwordFlag) {
        this.passwordFlag = passwordFlag;
        this.startTime = System.currentTimeMillis();
        this.stopTime = 0;
    }

    /** The play ended; the first end counts. */
    public void stopReport() {
        if (stopTime == 0) {
            stopTime = System.currentTimeMillis();
        }
    }
}
