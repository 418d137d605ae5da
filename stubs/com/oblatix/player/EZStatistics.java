// Stand-in for the statistics object of the vendor's native player and talk library: start and stop times as JSON.
package com.oblatix.player;

import java.util.ArrayList;

public class EZStatistics {
    private final long startTime;
    private final long stopTime;

    EZStatistics(long startTime, long stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public String getRootStaticJson() {
        return "{\"startTime\":" + startTime + ",\"stopTime\":" + stopTime + "}";
    }

    public ArrayList<String> getAllSubStatisticeJson() {
        return new ArrayList<>();
    }
}
