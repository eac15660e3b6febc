package com.velrobex.watch.smart.ui.setting;

import static org.junit.Assert.assertArrayEquals;

import com.google.gson.Gson;
import com.velrobex.watch.smart.model.water.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watch.smart.model.water.WaterRemind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The drink-water reminder as it goes to the watch (SET_WATER_STATE): switches, the daily time,
 * the interval window as times of day, the interval and the target as 2 bytes little-endian; an
 * unset daily time (-1) and a missing part go as zeros.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WatchWaterSettingTest {

    @Test
    public void bodyCarriesSwitchesTimesIntervalAndTarget() {
        DaiyRemind daily = new DaiyRemind();
        daily.setCheck(true);
        daily.setHour(9);
        daily.setMinute(30);
        // As WaterNotifaction keeps it: Gson JSON
        IntervalRemind interval = new Gson().fromJson("{\"isCheck\":true,\"startTime\":" + at(8, 0)
                + ",\"endTime\":" + at(21, 45) + ",\"interval\":300}", IntervalRemind.class);
        WaterRemind remind = new WaterRemind(true, daily, interval, 2000);
        assertArrayEquals(new byte[]{1, 1, 9, 30, 1, 8, 0, 21, 45, 0x2C, 0x01, (byte) 0xD0, 0x07},
                WatchWaterSetting.formatBody(remind));

        WaterRemind off = new WaterRemind(false, new DaiyRemind(), null, 0);
        assertArrayEquals(new byte[13], WatchWaterSetting.formatBody(off));
    }

    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 3, hour, minute, 0);
        return c.getTimeInMillis();
    }
}
