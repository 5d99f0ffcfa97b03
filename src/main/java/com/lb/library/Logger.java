/*
 * Static wrappers over android.util.Log at the verbose, debug, info and warn levels; each passes
 * its message through String.valueOf, so a null message is logged as the text "null".
 */
package com.lb.library;

import android.util.Log;

/**
 * 日志工具类
 */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

}
