package com.videogo.facealign;

/**
 * Guards the native face detector: after a few failed runs (each followed by a model reload)
 * detection is no longer tried in this process.
 */
public final class VcaDcptHelper {

    private static final int MAX_FAILURES = 3;
    private static int failures;

    private VcaDcptHelper() {
    }

    /** Whether the detector may still be run. */
    public static synchronized boolean isDetectionAllowed() {
        return failures < MAX_FAILURES;
    }

    /** Counts a failed run of the detector. */
    public static synchronized void recordFailure() {
        failures++;
    }
}
