/*
 * Abstract activity layer over BaseActivity that adds language setup, login-event handling,
 * permission requests and single-instance dialogs. attachBaseContext sends the current language as
 * a network header and wraps the context. onCreate then applies the status bar and registers a
 * LoginBroadcast receiver with this activity as the callback. Each dialog kind is held in one
 * field, so showing a new one dismisses the previous one. Fragments in the support FragmentManager
 * get forwarded activity results, and onDestroy unregisters the receiver and dismisses the
 * remaining dialogs and the loading view.
 */
package com.velrobex.watch.common.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrobex.watch.common.language.LocalLanguage;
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

public abstract class BasicActivity extends BaseActivity implements OnLoginCallback {
    /**
     * Shared by both showMessageDialog overloads and showSingleDialog, so at most one message
     * dialog is open at a time.
     */
    private MessageDialog messageDialog;
    private PermissionDialog permissionDialog;
    private LoadingView loadingView;
    /**
     * Null until onCreate registers it; onDestroy hands it to LoginBroadcast.unregister, which
     * returns early on null.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Set on every attach, so each newly created activity sends the language current at that
        // moment.
        NineSDK.api().addHeader("lang",LocalLanguage.getLocalLang());
        // The context is localized first and then wrapped by ViewPump, so view inflation works on
        // the localized context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocalLanguage.getAttachBaseContext(newBase)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStatusBar dispatches to any subclass override, so a subclass's own bar settings are
        // the ones applied here.
        initStatusBar().init();
        // Prevents a second registration if onCreate runs again on the same instance.
        if (receiver == null) {
            receiver = LoginBroadcast.register(this, this);
        }
    }

    protected boolean hasPermission(String... permissions) {
        return PermissionsMG.isHasPermission(this, permissions);
    }

    protected void requestPermission(String[] permissions, OnPermission onPermission) {
        // A null callback becomes a no-op, so the request still runs and its result is ignored.
        if (onPermission == null) {
            onPermission = new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {

                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {

                }
            };
        }
        PermissionsMG.with(this).
                permission(permissions).request(onPermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only top-level fragments of the support manager receive the result, and null entries are
        // skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onLogout(boolean isActive) {
        // A logout reported with isActive true does nothing here; otherwise navigation happens
        // only while NineSDK.api().isToLogin() is false.
        if (!isActive && !NineSDK.api().isToLogin()) {
            FRouter.build("/login/tokendialog").navigation(true);
        }
    }

    @Override
    public void onLogin(String token) {

    }

    /**
     * This variant shows the dialog immediately from the bottom and lets an outside touch cancel
     * it.
     */
    protected void showPermissionDialog(String tittle, String message,
                                        DialogInterface.OnClickListener listener) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(tittle);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(message);
        permissionDialog.setOnConfirmListener(listener);
        permissionDialog.showBottom();
    }

    /**
     * Returns the dialog unshown so the caller configures and shows it; unlike the listener
     * variant it leaves cancel-on-touch-outside unset.
     */
    protected PermissionDialog showPermissionDialog(String tittle, String message) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(tittle);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(message);
        return permissionDialog;
    }

    protected void showMessageDialog(String tittle, String message,
                                     DialogInterface.OnClickListener listener) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(tittle);
        messageDialog.setMessage(message);
        messageDialog.setOnConfirmListener(listener);
        messageDialog.show();
    }

    /**
     * Takes a CharSequence so styled text can be passed; the caller must show the returned dialog.
     */
    protected MessageDialog showMessageDialog(String tittle, CharSequence message) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(tittle);
        messageDialog.setMessage(message);
        return messageDialog;
    }

    /**
     * Uses the same field as the message dialogs, so a single-button dialog replaces any open
     * message dialog.
     */
    protected void showSingleDialog(String tittle, String message, String btnString,
                                    DialogInterface.OnClickListener listener) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setMode(MessageDialog.MODE_SINGLE);
        messageDialog.setTitleText(tittle);
        messageDialog.setMessage(message);
        messageDialog.setConfirmText(btnString);
        messageDialog.setOnConfirmListener(listener);
        messageDialog.show();
    }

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

    /**
     * Any previous loading view is dismissed first; the new one is returned unshown, so
     * isShowLoading stays false until the caller shows it.
     */
    protected LoadingView showLoading(CharSequence message) {
        dismissLoading();
        loadingView = new LoadingView(this);
        loadingView.setMessages(message);
        return loadingView;
    }

    protected boolean isShowLoading() {
        // False both when no view exists and when one was built but is not currently showing.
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
        // unregister returns early for a null receiver, which covers an instance whose onCreate
        // never registered one.
        LoginBroadcast.unregister(this, receiver);
        dismiss();
        dismissLoading();
        super.onDestroy();
    }
}
