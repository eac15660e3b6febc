/*
 * Sets up app-wide services at startup and keeps shared process state. init installs the default
 * font, the configuration store, networking, crash handling, sharing, the network SDK with a login
 * callback, sport records, music and AIGC, then registers routes with FRouter. The login callback
 * passes the token to WearManager and announces login and logout through local broadcasts. A
 * lifecycle callback tracks live activities in a static stack, counts visible activities, and
 * sends battery-refresh toggles as HomeActivity is shown or hidden.
 */
package com.velrobex.watch.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.third.sharesdk.ShareSdk;
import com.velrobex.watch.common.RouterAppliction;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.common.network.NetWorkManager;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.ui.api.AppConfig;
import com.velrobex.watchapp.log.MTCrashManager;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;
import java.util.Stack;

public class FunApplication extends RouterAppliction {

    /**
     * Set in init. The login callback uses it as the broadcast context, and getAppConfig uses it.
     */
    private static FunApplication instance;
    /**
     * Holds live activities. The lifecycle callback adds each one on create and removes it on
     * destroy; finishAll finishes and clears them.
     */
    private static Stack<Activity> activities = new Stack<>();
    /**
     * Created in init, or lazily by getAppConfig if that is read first.
     */
    private static volatile AppConfig appConfig;
    /**
     * Passed to the crash, SDK, music and AIGC setup calls.
     */
    private boolean debug = false;

    /**
     * Set to true in onActivityStopped when the count of started activities reaches zero.
     */
    public static boolean isBackground;


    @Override
    protected void init(Context context) {
        super.init(context);
        instance = this;
        // Installs a ViewPump interceptor so inflated text views use fonts/pingfang.ttf by
        // default. R.attr.fontPath is the attribute that overrides it per view.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/pingfang.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        appConfig = new AppConfig(this);
        UnitSetting.initUnit(this);
        NetWorkManager.work().init(this);

        registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback());
        // On a crash, every tracked activity is finished and then the process kills itself.
        MTCrashManager.initCrash(this, debug, () -> {
            finishAll();
            //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        ShareSdk.init(this);
        // The current language is read once and passed both to the SDK and as a lang header on
        // music requests.
        String lang = LocalLanguage.getLocalLang();
        NineSDK.init(this, lang, callback, debug);
        RecordManager.init(this);
        MusicManager.init(this, debug);
        MusicManager.music().addHead("lang", lang);
        AIGCManager.init(context, debug);
        // Adds each health and data page route to FRouter's interceptor list.
        FRouter.router().addInterceptorPath("/health/HeartDataActivity");
        FRouter.router().addInterceptorPath("/health/OxyDataActivity");
        FRouter.router().addInterceptorPath("/health/DrinkWaterActivity");
        FRouter.router().addInterceptorPath("/health/weightactivity");
        FRouter.router().addInterceptorPath("/ui/StepDataActivity");
        FRouter.router().addInterceptorPath("/health/DataChartActivity");
        FRouter.router().addInterceptorPath("/ui/SleepDataActivity");
    }

    /**
     * Receives login and logout events from NineSDK, which gets it in init.
     */
    private final OnLoginCallback callback = new OnLoginCallback() {
        @Override
        public void onLogin(String token) {
            // Clears the SDK's to-login flag, then gives the token and the current locale language
            // to the watch client. Only then is intent.action.LOGIN broadcast with the token.
            NineSDK.api().setToLogin(false);
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            Locale currentLocale = conf.locale;
            String languageCode = currentLocale.getLanguage();
            WearManager.getClient().onLogin(token);
            WearManager.getClient().addNetHead("lang", languageCode);
            Intent intent = new Intent("intent.action.LOGIN");
            intent.putExtra("token", token);
            LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
        }

        @Override
        public void onLogout(boolean pass) {
            // Disconnects the watch, clears its token by passing null and resets the hide-info
            // setting. It then broadcasts intent.action.LOGINOUT with pass as isActive.
            WearManager.getClient().disconnect(false);
            WearManager.getClient().onLogin(null);
            FunApplication.getAppConfig().setIsHideInfo(false);
            Intent intent = new Intent("intent.action.LOGINOUT");
            intent.putExtra("isActive", pass);
            LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
        }
    };

    public static FunApplication getInstance() {
        return instance;
    }

    /**
     * Returns the config built in init, or builds one from instance while it is still null.
     */
    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(instance);
        }
        return appConfig;
    }

    /**
     * Finishes every tracked activity and then empties the stack; an empty stack is simply
     * cleared.
     */
    public void finishAll() {
        if (activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
        activities.clear();
    }


    /**
     * Registered in init, so it sees every activity in the app.
     */
    class StatisticActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Started minus stopped activities; zero means no activity is visible.
         */
        private int foregroundActivities = 0;
        private boolean isChangingConfiguration;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

            // A non-null bundle means the activity is being recreated from saved state. Unless it
            // is HomeActivity, it is finished, the stack is cleared and the app is relaunched from
            // its launch intent in a new, cleared task. The activity is still added to the stack
            // afterwards.
            if (bundle != null && !(activity instanceof HomeActivity)) {
                activity.finish();
                activities.clear();
                Intent intent =
                        getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Every created activity is added here and removed again in onActivityDestroyed.
            activities.add(activity);
            if(activity instanceof HomeActivity){
                notifyBat(true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivities++;
            isChangingConfiguration = false;

        }

        @Override
        public void onActivityResumed(Activity activity) {

            // Battery refresh is enabled when HomeActivity is created or resumed and disabled when
            // it pauses or stops.
            if(activity instanceof HomeActivity){
                notifyBat(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(activity instanceof HomeActivity){
                notifyBat(false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // For example, two started activities that both stop take the count from 2 to 0, which
            // marks the app as in background.
            foregroundActivities--;
            if (foregroundActivities == 0) {
                isBackground = true;

            }
            // Records whether the stop comes from a configuration change such as rotation;
            // onActivityStarted resets it to false.
            isChangingConfiguration = activity.isChangingConfigurations();
            if(activity instanceof HomeActivity){
                notifyBat(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    }

    /**
     * Sends an app-external broadcast, not a local one, with action battery.refresh.ikumi.Action
     * and an enable flag.
     */
    void notifyBat(boolean show){
        Intent intent = new Intent();
        intent.setAction("battery.refresh.ikumi.Action");
        intent.putExtra("enable", show);
        sendBroadcast(intent);
    }
}
