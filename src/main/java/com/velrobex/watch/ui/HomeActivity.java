/*
 * Hosts the main tabbed screen: five fragment pages sit in a ViewPager2, and a custom bottom bar
 * stays in step with it in both directions. The page shown at start comes from the "tab" intent
 * extra, or from saved state when there is one. Scan results that come back through
 * onActivityResult are split into URL query values. The m value then goes to a remote bind check,
 * which routes to a guide screen, a switch-device prompt or the bind screen. The isExt flag is set
 * by the exit paths and read in onDestroy, which then stops services and kills the process;
 * ModuleCloseHelper can also close this screen through onClose.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jalriria.headset.app.aop.ModuleCloseHelper;
import com.jalriria.headset.sp.SpManager;
import com.huawei.hms.ml.scan.HmsScan;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.common.network.NetWorkManager;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.dialog.BackDataDialog;
import com.velrobex.watch.smart.service.KeepService;
import com.velrobex.watch.smart.ui.HBasicFragment;
import com.velrobex.watch.ui.device.WatchPageUI;
import com.velrobex.watch.ui.discover.DiscoverPagerUI;
import com.velrobex.watch.ui.home.HomePagerUI;
import com.velrobex.watch.ui.mine.MinePagerUI;
import com.velrobex.watch.ui.train.TrainPageUI;
import com.velrobex.watch.ui.view.KMBottomBarView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/homeactivity")
public class HomeActivity extends BasicActivity implements ModuleCloseHelper.OnCloseCallback {
    /**
     * Intent extra key read in onNewIntent. When it is true, isExt is set and the activity
     * finishes, so onDestroy tears down the whole process.
     */
    public static final String EXIST = "exist";

    /**
     * Key used both as the launching intent extra and as the saved-state key for the selected page
     * index.
     */
    private final String CURRENT_TAB = "tab";
    private KMBottomBarView bottomToolBar;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set true only by the EXIST extra or by a second back press. onDestroy runs the process
     * teardown only when it is true.
     */
    private boolean isExt = false;
    private int mCurrItem = 0;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always count as outside the window.
     */
    private long firstTime = 0;
    /**
     * Filled once in onCreate. Only heightPixels is read later, to place the exit toast.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private ViewPager2 mViewPager;
    private FragmentAdapter pagerAdatper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the "lang" header is added before any page of
        // this activity is built.
        MusicManager.music().addHead("lang", LocalLanguage.getLocalLang());
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.activity_home);
        KeepService.init(this);
        // Registering makes onClose reachable when the helper closes modules. onKeyDown
        // unregisters before it calls close().
        ModuleCloseHelper.getInstance().register(this);
        mViewPager = findViewById(R.id.pagerview);
        bottomToolBar = findViewById(R.id.bottom_bar);
        mCurrItem = getIntent().getIntExtra(CURRENT_TAB, 0);
        // Saved state wins over the intent extra, so a recreated activity returns to the tab the
        // user left, not the launch tab. If the key is missing, getInt gives 0.
        if (savedInstanceState != null) mCurrItem = savedInstanceState.getInt(CURRENT_TAB);
        pagerAdatper = new FragmentAdapter<>(HomeActivity.this);
        // List order fixes the index of each page (0 home, 1 train, 2 watch, 3 discover, 4 mine).
        // The addItemTabView indexes below must use the same order.
        fragments.add(new HomePagerUI());
        fragments.add(new TrainPageUI());
        fragments.add(new WatchPageUI());
        fragments.add(new DiscoverPagerUI());
        fragments.add(new MinePagerUI());
        bottomToolBar.addItemTabView(0, R.drawable.ic_health_active,R.drawable.ic_health_normal,getString(R.string.ui_home_menu1));
        bottomToolBar.addItemTabView(1, R.drawable.ic_train_active,R.drawable.ic_train_normal,getString(R.string.ui_home_menu5));
        bottomToolBar.addItemTabView(2, R.drawable.ic_watch_active,R.drawable.ic_watch_normal,getString(R.string.ui_home_menu2));
        bottomToolBar.addItemTabView(3, R.drawable.ic_discover_active,R.drawable.ic_discover_normal,getString(R.string.ui_home_menu3));
        bottomToolBar.addItemTabView(4, R.drawable.ic_profile_active,R.drawable.ic_profile_normal,getString(R.string.ui_home_menu4));
        pagerAdatper.setFragmentList(fragments);
        // A limit equal to the page count keeps all five pages alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdatper);
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        mViewPager.setUserInputEnabled(false);
        bottomToolBar.setOnTabSelectedListener(new KMBottomBarView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, int prevIndex) {
                // Ignores indexes with no page behind them, for example 5 when there are five
                // fragments.
                if (index < 0 || index >= fragments.size()) {
                    return;
                }
                mViewPager.setCurrentItem(index, false);
            }
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Reflects every page change, including the one made by setCurrentItem below, back
                // onto the bar.
                bottomToolBar.setSelectItem(position);
            }
        });
        // ViewPager2 clamps the index to 0..4, so a bad extra such as 9 lands on page 4. The next
        // line reads the clamped value back for the bar.
        mViewPager.setCurrentItem(mCurrItem,false);
        bottomToolBar.setSelectItem(mViewPager.getCurrentItem());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);
        if (intent == null) return;
        isExt = intent.getBooleanExtra(EXIST, false);
        boolean blesetting = intent.getBooleanExtra("blesetting", false);
        // The Bluetooth settings check runs before the exit check, so one intent can both open
        // settings and finish this activity.
        if (blesetting) {
            toBluetoothSetting();
        }
        if (isExt) {
            finish();
        }
    }

    private void toBluetoothSetting() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back on recreation.
        outState.putInt(CURRENT_TAB, mViewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QR scan request carries an HmsScan under "SCAN_RESULT". Only its raw text is used.
        if (HBasicFragment.QRCODE_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK && null != data) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            checkUrl(obj.originalValue);
        }
    }

    protected void checkUrl(String url) {
        Log.e("checkUrl: ", "====" + url);
        Uri data = Uri.parse(url);
        if (!data.isHierarchical()) {
            onQrcScanResult(url, null, null, null);
            return;
        }
        onQrcScanResult(url, data.getQueryParameter("c"), data.getQueryParameter("p"), data.getQueryParameter("m"));
    }

    protected void onQrcScanResult(String url, String channel, String product, String mac) {

        // Checked before the mac, so while a connection attempt is running every scan is turned
        // away, even a valid one.
        if (WearManager.getClient().isConnecting()) {
            showMessageDialog("", getString(R.string.dev_connect_ing_msg))
                    .setMode(MessageDialog.MODE_SINGLE)
                    .setConfirmText(getString(com.velrobex.watch.common.R.string.home_know_text))
                    .setOnConfirmListener((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .show();
            return;
        }
        // Covers both null (an opaque URI or no m parameter) and an empty value.
        if (TextUtils.isEmpty(mac)) {
            showMessageDialog("", getString(R.string.qrcode_message))
                    .setMode(MessageDialog.MODE_SINGLE)
                    .setConfirmText(getString(com.velrobex.watch.common.R.string.home_know_text))
                    .setOnConfirmListener((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .show();
            return;
        }
        scanConnect(VersionUtil.formatUrlMac(mac));
    }

    /**
     * Shows a loading dialog, then asks the server whether the mac is bound. The WearDevice built
     * here carries only the address and is passed to the bind screen on each path that reaches it.
     */
    private void scanConnect(String mac) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        WearDevice device = new WearDevice();
        device.setAddress(mac);
        NineSDK.watch().isDeviceBind(mac, new OnRequestCallBack<IsBind>() {
            @Override
            public void onSuccess(IsBind isBind) {
                // The loading dialog is dismissed first on both the success and the failure path,
                // before any other dialog opens.
                dismissLoading();
                // Not bound: shows a warning whose confirm button routes to the helper screen. The
                // bind screen is not opened.
                if (!isBind.isIsbind()) {
                    showMessageDialog(getString(com.velrobex.watch.smart.R.string.bind_watch_notice), getString(com.velrobex.watch.smart.R.string.bind_watch_mesg))
                            .setIcon(com.velrobex.watch.widgets.R.drawable.ic_red_warn)
                            .setCancelText(getString(com.velrobex.watch.smart.R.string.bind_dialog_know))
                            .setConfirmTextColor(Color.parseColor("#0258FF"))
                            .setConfirmText(getString(com.velrobex.watch.smart.R.string.bind_unbind_know))
                            .setOnCancelListener((dialogInterface, i) -> dialogInterface.dismiss())
                            .setOnConfirmListener((dialog, which) -> {
                                dialog.dismiss();
                                FRouter.build("/watch/NewHelperActivity").navigation(true);
                            }).show();
                    return;
                }
                // Bound while another watch is connected: both buttons end at the bind screen.
                // Cancel disconnects right away, while confirm first runs the data sync and
                // disconnects only if the sync succeeds.
                if (WearManager.getClient().isConnected()) {
                    showMessageDialog(getString(com.velrobex.watch.smart.R.string.sw_bind_dev_title), getString(com.velrobex.watch.smart.R.string.sw_bind_dev_msg))
                            .setCancelText(getString(com.velrobex.watch.smart.R.string.sw_bind_dev_cancel))
                            .setConfirmText(getString(com.velrobex.watch.smart.R.string.sw_bind_dev_ok))
                            .setOnCancelListener((dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                WearManager.getClient().disconnectAnClose();
                                FRouter.build("/watch/BondDeviceActivity").withParcelable("device", device).navigation();
                            }).setOnConfirmListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showSyncDialog(device);
                                }
                            }).show();
                    return;
                }
                // Bound with no watch connected: goes straight to the bind screen.
                FRouter.build("/watch/BondDeviceActivity").withParcelable("device", device).navigation();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                FToast.showWrong(HomeActivity.this, e.getMessage());
            }
        });
    }

    /**
     * The current watch is disconnected and the bind screen opened only on sync success. On
     * failure a warning is shown and the existing connection is kept.
     */
    private void showSyncDialog(WearDevice device) {
        new BackDataDialog(this).setOnSyncDialogCallBack(new BackDataDialog.OnSyncDialogCallBack() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
                WearManager.getClient().disconnectAnClose();
                FRouter.build("/watch/BondDeviceActivity").withParcelable("device", device).navigation();
            }

            @Override
            public void onFailed(Dialog dialog, int code, String message) {
                dialog.dismiss();
                FToast.showWarn(HomeActivity.this, getString(com.velrobex.watch.smart.R.string.sync_dialog_fial));
            }
        }).setOnBackOutside(false).show();
    }

    @Override
    public void onLogout(boolean isLogout) {
        super.onLogout(isLogout);
        // Passes null to clear the wear setting after the base class has handled logout.
        WearManager.getClient().upDateWearSetting(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second press within 800 ms exits. The toast sits 20% of the screen height up, for
        // example 400 px on a 2000 px display.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //两次时间间隔
            if (System.currentTimeMillis() - firstTime > 800) {
                FToast.showBottomText(this, getString(R.string.down_out_toast), (int) (dm.heightPixels * 0.2f));
                firstTime = System.currentTimeMillis();
            } else {
                // Setting the flag before finish() makes onDestroy stop services and kill the
                // process.
                isExt = true;
                //移除监听
                ModuleCloseHelper.getInstance().unRegister(this);
                ModuleCloseHelper.getInstance().close();
                finish();
            }
            // The back key is consumed on both presses, so the base back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ordinary destruction, such as a configuration change or onClose, skips this block and
        // leaves services and the process running.
        if (isExt) {
            KeepService.stopMainService(this);
            NetWorkManager.work().release();
            WearManager.getClient().release();
            // Ends the whole app process, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so showing this screen records home page type 1.
        // SelectDeviceTypeActivity stores the same value for the watch choice.
        SpManager.AppControl.setHomePageType(1);
    }

    @Override
    public void onClose() {
        //销毁当前Activity.
        finish();
        //清空所有接口
        ModuleCloseHelper.getInstance().release();
    }
}
