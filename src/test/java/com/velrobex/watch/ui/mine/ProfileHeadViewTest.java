/*
 * Opens the Me tab with MeTab.open and reads the header's text views by id name. The shown helper
 * returns what a view would draw, so the checks hold whether the masking replaces the text or
 * applies a transformation.
 */
package com.velrobex.watch.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/** On the Me tab: the header shows the account's height, weight and BMI; the eye hides and shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class ProfileHeadViewTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * With no transformation method the stored text is what is drawn; otherwise the transformed
     * sequence is, so 22.5 comes back as "****" while hidden.
     */
    private static String shown(TextView v) {
        return v.getTransformationMethod() == null ? v.getText().toString()
                : v.getTransformationMethod().getTransformation(v.getText(), v).toString();
    }

    @Test
    public void headerShowsProfileAndHidesIt() {
        Activity home = MeTab.open(host);
        TextView height = AppHost.view(home, "height_view");
        TextView weight = AppHost.view(home, "weight_view");
        TextView bmi = AppHost.view(home, "bmi_view");
        // The nickname line is "HI," followed by the demo account's e-mail.
        assertEquals("HI,demo@example.com", ((TextView) AppHost.view(home, "nickname_view")).getText().toString());
        // This agrees with 65.0 kg over 1.70 m squared: 65 / 2.89 ≈ 22.49, shown to one decimal
        // place.
        assertEquals("22.5", bmi.getText().toString());
        assertEquals("170", height.getText().toString());
        assertEquals("65.0", weight.getText().toString());

        TextView eye = AppHost.view(home, "showhide_view");
        // After one click the BMI still reads 22.5; after the second it is masked with one star
        // per character, four for "22.5" and three for "170".
        eye.performClick();
        assertEquals("22.5", shown(bmi));
        eye.performClick();
        assertEquals("****", shown(bmi));
        assertEquals("***", shown(height));
    }
}
