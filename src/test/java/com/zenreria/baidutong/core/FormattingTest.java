/*
 * Checks the CommonUtils formatters against fixed inputs: call fees, durations, elapsed and
 * relative times, call-log dates, the current date and pinyin initials. Cases that depend on the
 * clock are built from the current time. Their expected texts for older dates are produced with
 * the same SimpleDateFormat patterns rather than written out.
 */
package com.zenreria.baidutong.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreria.baidutong.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zenreria.baidutong.AppTestBase;

import org.junit.Test;

public class FormattingTest extends AppTestBase {

    @Test
    public void feesAreChargedPerStartedMinute() {
        // The second argument picks the rate; at rate 1, 61000 ms costs twice the 60000 ms price
        // (0.58 against 0.29), and 1000 ms gives 0.0.
        assertEquals("0.58", CommonUtils.formatFee(61000, 1));
        assertEquals("0.29", CommonUtils.formatFee(60000, 1));
        assertEquals("0.2", CommonUtils.formatFee(61000, 2));
        assertEquals("0.0", CommonUtils.formatFee(1000, 1));
    }

    @Test
    public void durationsAndDatesReadAsShown() {
        assertEquals("5秒", CommonUtils.formatDuration(5000));
        assertEquals("1分 5秒", CommonUtils.formatDuration(65000));
        assertEquals("1时 2分 5秒", CommonUtils.formatDuration(3725000));
        // Twenty-five hours rolls over into one day and one hour, and the zero minutes and seconds
        // are still written.
        assertEquals("1天 1时 0分 0秒", CommonUtils.formatDuration(25 * 3600000L));

        long now = System.currentTimeMillis();
        assertEquals("30秒前", CommonUtils.formatTimeAgo(now - 30000));
        assertEquals("5分钟前", CommonUtils.formatTimeAgo(now - 5 * 60000));
        // Five minutes back gives a text from formatTimeAgo but an empty one from
        // formatRelativeTime, while 30 hours back reads as 昨天.
        assertEquals("", CommonUtils.formatRelativeTime(now - 5 * 60000));
        assertEquals("昨天", CommonUtils.formatRelativeTime(now - 30 * 3600000L));
        long old = now - 10 * 24 * 3600000L;
        assertEquals(new SimpleDateFormat(" M 月 d 日").format(new Date(old)), CommonUtils.formatRelativeTime(old));

        // The second argument picks the form: 0 gives the time of day, 1 gives the month and a
        // zero-padded day.
        assertEquals("14:07", CommonUtils.formatCallDate("2024-03-05 14:07:09", 0));
        assertEquals("3月05日", CommonUtils.formatCallDate("2024-03-05 14:07:09", 1));
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), CommonUtils.getCurrentDate());
        assertTrue(CommonUtils.getTimestampString().startsWith(new SimpleDateFormat("yyyy-M-d-").format(new Date())));
    }

    @Test
    public void namesGiveTheirPinyinInitials() {
        assertEquals("ZSF", CommonUtils.getFirstLetters("张三丰", app));
        // A digit is kept as it is and the dash is dropped, so "李4-" gives "L4".
        assertEquals("L4", CommonUtils.getFirstLetters("李4-", app));
    }
}
