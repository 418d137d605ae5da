package com.videogo.util;

/**
 * IP address helpers.
 */
public final class IPAddressUtil {

    private IPAddressUtil() {
    }

    /** Whether the text is an IPv6 address (literal, optionally in brackets). */
    public static boolean isIPv6(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        String literal = address.startsWith("[") && address.endsWith("]")
                ? address.substring(1, address.length() - 1) : address;
        return literal.matches("[0-9A-Fa-f:.%\\w]+") && literal.split(":", -1).length >= 3;
    }
}
