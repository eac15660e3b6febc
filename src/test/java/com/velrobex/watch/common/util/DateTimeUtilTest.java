package com.velrobex.watch.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The age from a birth date counts this year only once this year's birthday has come; the other
 * day and time helpers.
 */
public class DateTimeUtilTest {

    private static int age(Calendar birth) {
        return DateTimeUtil.getAgeDetail(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void ageGrowsOnTheBirthday() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        assertEquals(30, age(birth));
        birth.add(Calendar.DATE, 1);   // the birthday is tomorrow
        assertEquals(29, age(birth));
        birth.add(Calendar.MONTH, 1);  // a month later still
        assertEquals(29, age(birth));
    }

    @Test
    public void dayAndTimeHelpers() {
        long now = System.currentTimeMillis();
        long later = DateTimeUtil.plusTime(30, 1, 0) - now;  // 30 minutes and an hour
        assertTrue(later >= 90 * 60000L && later < 91 * 60000L);
        assertEquals(28, DateTimeUtil.getdaysOfMonth(2023, 2).size());  // also on the 29th to 31st
        Calendar at = Calendar.getInstance();
        at.set(2024, 0, 2, 12, 34, 56);
        at.set(Calendar.MILLISECOND, 789);
        assertEquals("2024年01月02日 12:34:56", new SimpleDateFormat(DateTimeUtil.FORMAT_YYMMddHHmmSS_ZH).format(at.getTime()));
        assertTrue(DateTimeUtil.isThisWeek(now));
        assertFalse(DateTimeUtil.isThisWeek(now - 52 * 7 * 24 * 3600000L));  // that week a year ago
    }
}
