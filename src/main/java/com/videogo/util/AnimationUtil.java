package com.videogo.util;

/**
 * The transition of the next screen change, for screens that start another through code that
 * can't pass one: it is set before the start and applied (then reset) by the leaving screen.
 */
public final class AnimationUtil {

    public static int enterAnim;
    public static int exitAnim;

    private AnimationUtil() {
    }

    public static void setTransition(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
    }

    public static void reset() {
        enterAnim = 0;
        exitAnim = 0;
    }
}
