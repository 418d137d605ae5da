package com.videogo.register.onestep;

/**
 * The phone number the user typed, as the server wants it: the digits alone, without the spaces,
 * dashes, dots and brackets people type between groups ("138 0000-0000" gives "13800000000").
 */
public final class PhoneNoUtil {

    private PhoneNoUtil() {
    }

    /** The digits of the typed text; "" when it holds none (or is null). */
    public static String getRealPhoneNo(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** The number sent to the server for a number shown to the user. */
    public static String toPhoneNo(String displayNo) {
        return getRealPhoneNo(displayNo);
    }
}
