/*
 * Static helper that treats a null string the same as an empty one.
 */
package com.prisario.music.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
