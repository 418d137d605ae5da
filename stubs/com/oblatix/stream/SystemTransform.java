// Stand-in for com.oblatix.stream.SystemTransform (the vendor's native stream container converter).
package com.oblatix.stream;

public class SystemTransform {
    public static String getVersion() {
        return "stand-in 1.0";
    }
}
