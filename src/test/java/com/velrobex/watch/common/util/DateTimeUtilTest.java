package com.velrobex.watch.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The age from a birth date counts this year only once this year's birthday has come. */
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
}
