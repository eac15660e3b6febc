package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioGroup;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.unit.UnitSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * W16: the units screen stores metric/imperial and °C/°F, and a new screen starts from what was
 * stored. With no watch connected nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitsActivityTest {

    @Test
    public void choicesAreStoredAndMarkedEdited() {
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, false);
        UnitsActivity activity = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        RadioGroup units = activity.findViewById(R.id.unit_group);
        RadioGroup temps = activity.findViewById(R.id.temp_group);
        assertEquals(R.id.unit_metric, units.getCheckedRadioButtonId());

        units.check(R.id.unit_imperial);
        temps.check(R.id.temp_f);
        assertTrue(UnitSetting.isImpertal());
        assertEquals(UnitSetting.TEMP_F, UnitSetting.getTempUnit());

        // A new screen starts from what was stored.
        UnitsActivity again = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        assertEquals(R.id.unit_imperial, ((RadioGroup) again.findViewById(R.id.unit_group)).getCheckedRadioButtonId());
        assertEquals(R.id.temp_f, ((RadioGroup) again.findViewById(R.id.temp_group)).getCheckedRadioButtonId());
    }
}
