package com.videogo.add.widget.timepiker;

import unnamed.WheelAdapter;

/**
 * Wheel adapter for the numbers from 0 to a max value
 */
public class NumericWheelAdapter implements WheelAdapter {
    /** The default max value */
    private static final int DEFAULT_MAX_VALUE = 9;

    // Values
    private int minValue;
    /**
     * minValue is never assigned, so it stays 0 and the range is 0 to maxValue.
     */
    private int maxValue;

    // format
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MAX_VALUE, null);
    }

    /**
     * Constructor
     * @param maxValue the wheel max value
     * @param format the format string, or null
     */
    public NumericWheelAdapter( int maxValue, String format) {
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // An index outside the range returns null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // For example, maxValue 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // For example, maxValue 59 gives "59", a length of 2. A negative minValue adds one
        // character for the minus sign.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
