/*
 * Formats millisecond durations as minutes and seconds, records a start time, and formats the
 * current time through one shared SimpleDateFormat.
 */
package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public final class TimeUtils {

    private static long startTime = 0L;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();

    /**
     * 格式化时间
     * 
     * @param duration 时间（单位：毫秒）
     * @return 格式化的时间字符串
     */
    public static String formatDuration(long duration) {
        String result;
        // Zero shows 0:00 and 1 to 999 ms show 0:01; longer values are cut to whole seconds, e.g.
        // 125400 ms gives 2:05. Minutes are never folded into hours.
        if (duration == 0) {
            result = "0:00";
        } else {
            if (duration < 1000) {
                result = "0:01";
            } else {
                long secondTotal = duration / 1000;
                long m = secondTotal / 60;
                long s = secondTotal % 60;
                if (s < 10) {
                    result = m + ":0" + s;
                } else {
                    result = m + ":" + s;
                }
            }
        }
        return result;
    }

    /** 记录当前时间 */
    public static void recordStartTime() {
        TimeUtils.startTime = System.currentTimeMillis();
    }

    /**
     * 获取当前的时间
     */
    public static String getCurrentDateTime() {
        // The pattern is applied on every call because dateFormat is a shared static field.
        TimeUtils.dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return TimeUtils.dateFormat.format(date);
    }

}
