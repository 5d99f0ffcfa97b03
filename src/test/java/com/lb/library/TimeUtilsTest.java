/*
 * Checks TimeUtils.formatDuration on milliseconds: 400 ms shows as 0:01, and 3725000 ms as 62:05,
 * with no hour field.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void durationIsMinutesAndTwoDigitSeconds() {
        assertEquals("0:00", TimeUtils.formatDuration(0));
        assertEquals("0:01", TimeUtils.formatDuration(400));
        assertEquals("62:05", TimeUtils.formatDuration(3725000));
    }
}
