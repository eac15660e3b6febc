/*
 * Checks UnitSetting's static unit and temperature switches and the strings its formatters
 * produce. setUp fixes the default locale to US and initialises the settings before each test.
 * Each test then sets the unit it needs first, because the switches are shared state.
 */
package com.velrobex.watch.common.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * The unit switch decides how distance, weight, height and temperature are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitSettingTest {

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        UnitSetting.initUnit(RuntimeEnvironment.getApplication());
    }

    @Test
    public void imperialConvertsEveryValue() {
        UnitSetting.setSwitchUnit(UnitSetting.METRIC);
        // After switching from metric to imperial, isUnitEdit reports that the unit was changed.
        UnitSetting.setSwitchUnit(UnitSetting.IMPERIAL);
        assertTrue(UnitSetting.isUnitEdit());
        assertTrue(UnitSetting.isImpertal());
        // 10 km gives 6.21 miles, 70 kg gives 154.3 pounds, and 175 cm gives 5.7 feet, since 175 /
        // 30.48 = 5.74.
        assertEquals("6.21", UnitSetting.unitKm().formatKmValue(10f));
        assertEquals("6.21", UnitSetting.unitKm().formatKmIntValue(10f));
        assertEquals("154.3", UnitSetting.unitKg().formatWeight(70f));
        assertEquals("5.7", UnitSetting.unitHt().formatHeightStrValue(175f));
        // The unit label follows the locale passed in, not the default locale.
        assertEquals("英里", UnitSetting.unitKm().getUnitText(Locale.CHINA));
        assertEquals("ft", UnitSetting.unitHt().getUnitText(Locale.US));

        UnitSetting.switchTempUnit(UnitSetting.TEMP_F);
        // °F = °C × 1.8 + 32, so 100 gives 212 and 36.5 gives 97.7.
        assertEquals("212", UnitSetting.formatTempValue(100f));
        assertEquals("97.7", UnitSetting.formatTempValue(36.5f));
        assertEquals(UnitSetting.unit_f, UnitSetting.getTempUnitText());
    }

    @Test
    public void metricKeepsKilometresAndCentimetres() {
        UnitSetting.setSwitchUnit(UnitSetting.METRIC);
        assertFalse(UnitSetting.isImpertal());
        // The integer form drops the fraction, so 5.9 gives "5". Height, by contrast, rounds 175.5
        // up to "176", and weight keeps one decimal.
        assertEquals("5", UnitSetting.unitKm().formatKmIntValue(5.9f));
        assertEquals("70.0", UnitSetting.unitKg().formatWeight(70f));
        assertEquals("176", UnitSetting.unitHt().formatHeightStrValue(175.5f));
        assertEquals("厘米", UnitSetting.unitHt().getUnitText(Locale.SIMPLIFIED_CHINESE));

        UnitSetting.switchTempUnit(UnitSetting.TEMP_C);
        // In Celsius, 36.5 is shown rounded as "37".
        assertEquals("37", UnitSetting.formatTempValue(36.5f));
        assertEquals(UnitSetting.unit_c, UnitSetting.getTempUnitText());
    }
}
