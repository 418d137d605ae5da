package com.videogo.add.widget.timepiker;

import java.io.Serializable;

/**
 * One date format the device can show: its number as the device knows it and the text shown on
 * the wheel. Sent between screens as a Serializable extra ("pattern_data").
 */
public class TimePaternData implements Serializable {
    private final int patternInt;
    private final String patternStr;

    public TimePaternData(int patternInt, String patternStr) {
        this.patternInt = patternInt;
        this.patternStr = patternStr;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPatternStr() {
        return patternStr;
    }

    /** The wheel shows this text. */
    @Override
    public String toString() {
        return patternStr;
    }
}
