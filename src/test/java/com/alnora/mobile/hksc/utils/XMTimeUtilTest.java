/*
 * Checks XMTimeUtil's date, clock and speed formatting under a fixed default time zone, without
 * Robolectric.
 */
package com.alnora.mobile.hksc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class XMTimeUtilTest {

    private TimeZone mDefault;

    @Before
    public void setUp() {
        mDefault = TimeZone.getDefault();
        // Hong Kong, UTC+8, makes the expected dates independent of the machine's zone; tearDown
        // restores the saved zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    @Test
    public void stampsBecomeDates() {
        // 2018-12-31 16:00 UTC is already 2019-01-01 in Hong Kong.
        assertEquals("2019-01-01", XMTimeUtil.stampToDate("1546272000000"));
        // This form takes seconds, the one above milliseconds.
        assertEquals("2019-01-01", XMTimeUtil.stampToDateNoMliis("1546272000"));
    }

    @Test
    public void scheduleDaysAndTimesMatchTheGuideFormat() {
        // The live guide keys its days by "yyyy-MM-dd" without the year, and compares "HH:mm" times.
        String today = XMTimeUtil.getCurDate("yyyy-MM-dd");
        // Cutting the "yyyy-" prefix shows getCurrentData returns "MM-dd", the five characters
        // getData also gives for a day offset.
        assertEquals(today.substring(5), XMTimeUtil.getCurrentData());
        assertEquals(5, XMTimeUtil.getData(-2).length());
        assertTrue(XMTimeUtil.getTimeMillis("06:00") < XMTimeUtil.getTimeMillis("11:59"));
        long now = XMTimeUtil.getTimeMillis(XMTimeUtil.getCurrentTime());
        assertTrue(now >= XMTimeUtil.getTimeMillis("00:00") && now <= XMTimeUtil.getTimeMillis("23:59"));
    }

    @Test
    public void durationsAreShownAsClockTimes() {
        assertEquals("01:02:05", XMTimeUtil.secToTime(3725, ":", ":"));
        assertEquals("01:05", XMTimeUtil.stringForTime(65000));
        // stringForTime takes milliseconds and drops the hour's leading zero.
        assertEquals("1:02:05", XMTimeUtil.stringForTime(3725000));
        // 250000 / 1024 is about 244.1, shown as whole kilobytes; 2 x 1024 x 1024 gives exactly
        // 2.0 MB, so units are 1024-based.
        assertEquals("244KB/s", XMTimeUtil.formatSpeed(250000));
        assertEquals("2.0MB/s", XMTimeUtil.formatSpeed(2 * 1024 * 1024));
    }
}
