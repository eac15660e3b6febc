/*
 * Shared base activity that wraps its context for ViewPump, applies the ImmersionBar status bar
 * style and, in onCreate, registers a login broadcast receiver with itself as callback, which
 * onDestroy unregisters. It holds at most one loading view, one message dialog and one permission
 * dialog: each show method dismisses the previous one of its kind before making a new one, so
 * dismiss, dismissLoading and onDestroy can close whatever is open. onLogout may open a re-login
 * dialog through the router.
 */
package com.jalriria.headset.app.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.common.basic.LoginBroadcast;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.dialog.PermissionDialog;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class BaseComActivity extends AppCompatActivity implements OnLoginCallback {

    private LoadingView loadingView;
    private MessageDialog messageDialog;
    private PermissionDialog permissionDialog;
    private BroadcastReceiver receiver;

    public BaseComActivity getThis() {
        return this;
    }

    protected Intent createIntent(Class<?> clazz) {
        return new Intent(this, clazz);
    }

    protected ImmersionBar initStatusBar() {
        return ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .keyboardEnable(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar().init();
        // Guarded so the receiver is registered at most once per instance; onDestroy unregisters
        // it.
        if (receiver == null) {
            receiver = LoginBroadcast.register(this, this);
        }
    }

    protected boolean hasPermission(String... permissions) {
        return PermissionsMG.isHasPermission(this, permissions);
    }

    protected void requestPermission(String[] permissions, OnPermission permission) {
        // A null callback is replaced by one that ignores both results, so PermissionsMG always
        // receives a listener.
        if (permission == null) {
            permission = new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {

                }

                @Override
                public void noPermission(List<String> denied, boolean never) {

                }
            };
        }
        PermissionsMG.with(this)
                .permission(permissions)
                .request(permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to every fragment held directly by the support fragment manager, so
        // fragments that started an activity through this one see its result; nested child
        // fragments are not reached here.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * token失效时，若未在跳转登录页则弹出重新登录对话框
     *
     * @param clear
     */
    @Override
    public void onLogout(boolean clear) {
        // A true clear flag never opens the dialog, whatever the login state.
        if (!clear && !NineSDK.api().isToLogin()) {
            FRouter.build("/login/tokendialog").navigation(true);
        }
    }

    @Override
    public void onLogin(String token) {
    }

    protected void showPermissionDialog(String title, String msg, DialogInterface.OnClickListener callback) {
        // An open permission dialog is dismissed first so its reference is not lost when the field
        // is replaced.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(title);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(msg);
        permissionDialog.setOnConfirmListener(callback);
        permissionDialog.showBottom();
    }

    /**
     * Configures the dialog without showing it; the caller must show it. Unlike the callback
     * variant it leaves cancel on outside touch unset.
     */
    protected PermissionDialog showPermissionDialog(String title, String msg) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(title);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(msg);
        return permissionDialog;
    }

    protected void showMessageDialog(String title, String msg, DialogInterface.OnClickListener callback) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        messageDialog.setOnConfirmListener(callback);
        messageDialog.show();
    }

    /**
     * Returns the dialog unshown and without a confirm listener, for the caller to finish and
     * show.
     */
    protected MessageDialog showMessageDialog(String title, CharSequence msg) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        return messageDialog;
    }

    protected void showSingleDialog(String title, String msg, String hint, DialogInterface.OnClickListener callback) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        // 单按钮模式
        messageDialog.setMode(1);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        messageDialog.setConfirmText(hint);
        messageDialog.setOnConfirmListener(callback);
        messageDialog.show();
    }

    /**
     * Closes both dialogs but not the loading view, which has its own dismissLoading.
     */
    protected void dismiss() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    protected void showLoading(int resId) {
        // Passes false for cancle, so the loading view shown here is not cancelled by an outside
        // touch.
        showLoading(getResources().getString(resId), false);
    }

    protected LoadingView showLoading(CharSequence message) {
        // Replaces any current loading view but, unlike the other overloads, does not show the new
        // one; the caller shows it.
        this.dismissLoading();
        loadingView = new LoadingView(this);
        loadingView.setMessages(message);
        return loadingView;
    }

    protected void showLoading(String message, boolean cancle) {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        loadingView = new LoadingView(this);
        loadingView.setMessages(message);
        loadingView.setOnBackOutside(cancle);
        loadingView.setCanceledOnTouchOutside(cancle);
        loadingView.show();
    }

    protected boolean isShowLoading() {
        // False when no loading view exists, and also when one exists but was never shown or has
        // since been closed without dismissLoading.
        return loadingView != null && loadingView.isShowing();
    }

    protected void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs and the loading view are closed before super.onDestroy so none outlives the
        // activity's window.
        LoginBroadcast.unregister(this, receiver);
        dismiss();
        dismissLoading();
        super.onDestroy();
    }
}
