/*
 * Checks the weather path from the app's start with a paired watch. It first lets the home's
 * post-sync location request succeed and waits until the watch files hold weather. It then opens
 * the Discover tab, answers its own location request the same way and waits for the forecast text.
 * Finally it taps sync and checks the JSON the watch received. Locations are delivered by calling
 * the weather service's private AMap listener through reflection, not through the AMap client.
 */
package com.velrobex.watch.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import com.velrobex.watch.smart.ui.WatchTab;
import host.AppHost;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the start: the Discover tab locates the phone, shows the served weather of the
 * nearest city (now and a two-day forecast), and its sync button sends it to the watch (WEATHER);
 * the home sends it after each sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WeatherJobTest {
    /**
     * One AppHost per test is closed in close, and the server is stopped once after the class.
     */
    private final AppHost host = new AppHost("weather");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void forecastIsShownAndSentToTheWatch() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:66");
        WatchFiles files = new WatchFiles(watch);
        Activity home = WatchTab.open(host, watch);
        // after the sync the home locates the phone and sends that place's weather
        fix(22.54, 113.94, "Shenzhen");
        Taps.until(host, 5000, "the weather after the sync", () -> files.getWeather() != null);
        String afterSync = files.getWeather();
        assertEquals(26, JsonParser.parseString(afterSync).getAsJsonObject().get("temp").getAsInt());

        Taps.tap(AppHost.view(home, "bottom_bar"), "Discover");
        host.settle(500);
        // The Discover tab makes its own location request, so a second fix is needed before its
        // forecast can load.
        fix(22.54, 113.94, "Shenzhen");
        Taps.until(host, 8000, "the forecast", () -> describe(home).contains("Forecast: 2 days"));
        String page = describe(home);
        assertTrue(page, page.contains("26°C Cloudy"));
        assertTrue(page, page.contains("23°C ~ 29°C"));

        AppHost.view(home, "weather_sync_start").performClick();
        // A reference comparison: any new string from a fresh send counts, even if its content
        // equals the weather sent after the sync.
        Taps.until(host, 5000, "the weather on the watch", () -> files.getWeather() != afterSync);
        JsonObject sent = JsonParser.parseString(files.getWeather()).getAsJsonObject();
        assertEquals(26, sent.get("temp").getAsInt());
        assertEquals(2, sent.getAsJsonArray("days").size());
        // The first day's max of 29 is the upper end of the "23°C ~ 29°C" shown on the page.
        assertEquals(29, sent.getAsJsonArray("days").get(0).getAsJsonObject().get("max").getAsInt());
    }

    private static String describe(Activity home) {
        return AppHost.describe(home);
    }

    /** The fix AMap's location client hands the weather service (AMap locates over its own hosts). */
    private static void fix(double lat, double lon, String city) throws Exception {
        // Follows the private fields service, then locationEnge, then locationListener, and calls
        // onLocationChanged directly; an error code of 0 marks the fix as successful in AMap.
        Object manager = com.velrobex.watch.weather.WeatherManager.weather();
        Object service = field(manager, "service");
        Object engine = field(service, "locationEnge");
        AMapLocationListener listener = (AMapLocationListener) field(engine, "locationListener");
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setCity(city);
        location.setErrorCode(0);
        listener.onLocationChanged(location);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class's own fields, not inherited ones, and
        // throws NoSuchFieldException if the name is not there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
