/*
 * Declares permission name strings as constants in a nested class, so code can refer to them by
 * field name.
 */
package com.oblatix;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.annkenova.permission.C2D_MESSAGE";
        public static final String LogService="com.annkenova.main.LogService";
    } 
}
