// Stand-in for com.oblatix.utils.HistogramUtil (the vendor's native check of a live frame's brightness histogram,
// used to tell a covered lens). Works on the frame's luma plane: 1 when nearly every pixel is black, else 0.
package com.oblatix.utils;

public class HistogramUtil {
    /** Luma at or below this counts as black. */
    private static final int BLACK = 16;
    /** Share of black pixels that means "covered". */
    private static final float COVERED_SHARE = 0.95f;

    /**
     * data holds at least width x height luma bytes (I420 frames do); blackScale and shareScale scale the two
     * thresholds (1 keeps them). Returns 1 for covered, 0 for not, -1 for bad input.
     */
    public static int checkHistogram(byte[] data, int width, int height, float blackScale, float shareScale) {
        int pixels = width * height;
        if (data == null || width <= 0 || height <= 0 || data.length < pixels) {
            return -1;
        }
        int black = 0;
        int limit = (int) (BLACK * blackScale);
        for (int i = 0; i < pixels; i++) {
            if ((data[i] & 0xff) <= limit) {
                black++;
            }
        }
        return black >= pixels * Math.min(1f, COVERED_SHARE * shareScale) ? 1 : 0;
    }
}
