package com.videogo.util;

import java.util.regex.Pattern;

/**
 * Checks on what the user types.
 */
public final class ValidateUtil {

    /** A mobile number: digits, optionally with a leading "+", 5 to 20 long. */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,20}$");

    private ValidateUtil() {
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** At least two characters, all the same ("aaaaaa"). */
    public static boolean isAllSameCharacter(String text) {
        if (text == null || text.length() < 2) {
            return false;
        }
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != text.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /** Not empty and only the digits 0-9. */
    public static boolean isAllDigit(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /** Not empty and only the letters a-z, A-Z. */
    public static boolean isAllLetter(String text) {
        return text != null && text.matches("[a-zA-Z]+");
    }
}
