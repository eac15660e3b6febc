/*
 * Splash screen that shows an image chosen by language, then routes after a delay. It goes to the
 * privacy screen if consent is missing, to the control screen if logged in, and to login
 * otherwise. The first resume waits 1000 ms. A pause cancels the pending route and shortens later
 * waits to 200 ms. Back presses are ignored.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrobex.watch.common.PageControl;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.common.network.NetWorkManager;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.smart.WearManager;
import com.bralelio.net.NineSDK;

import npLog.nopointer.core.NpLog;

@Route(path = "/ui/launcher")
public class LauncherActivity extends BasicActivity {

    private ImageView ivImage;
    private boolean isExt = false;
    private long delay = 1000;
    /**
     * Bound to the main looper, so the delayed routing runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明导航栏, 布局延伸到全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_launcher);
        ivImage = findViewById(R.id.ivImage);
        String lang = LocalLanguage.getLocalLang();
        NpLog.log("lang = " + lang);
        // Any language other than "zh", including null, gets the English image.
        if (!"zh".equals(lang)) {
            ivImage.setImageResource(R.mipmap.splash_bg_en);
        } else {
            ivImage.setImageResource(R.mipmap.splash_bg);
        }
        PageControl.getHomePageSwitchButton(this);
        // With no consent yet, logging and map privacy stay off here; PrivacyAgreActivity turns
        // them on once the user agrees.
        if (FunApplication.getAppConfig().isAgreeProvacy()) {
            MapClient.provacy(getApplicationContext(), true);
            NpLog.initLog("npLog", "AppLog", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigation(delay);
    }

    private void navigation(long delay) {
        // Clears any pending route so that repeated resumes never queue two navigations.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            String path = "";
            if (FunApplication.getAppConfig().isAgreeProvacy()) {
                if (NineSDK.login().isLogin()) {
                    path = "/ui/controlActivity";
                } else {
                    //跳转登录页..
                    path = "/login/loginactivity";
                }
            } else {
                path = "/ui/PrivacyAgreActivity";
            }
            FRouter.router();
            // The "url" extra of "/ui/controlActivity" is attached whichever path was chosen.
            FRouter.build(path).withString("url", "/ui/controlActivity").navigation(true);
            // Finishing keeps the splash out of the back stack.
            finish();
        }, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        // Later resumes route after 200 ms instead of 1000.
        delay = 200;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isExt) {
            NetWorkManager.work().release();
            WearManager.getClient().release();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onLogout(boolean isLogout) {
    }
}
