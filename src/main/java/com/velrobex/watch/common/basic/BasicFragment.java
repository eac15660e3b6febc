/*
 * Abstract fragment base that inflates a layout chosen by the subclass and runs a one-time lazy
 * init on first visibility. It also offers permission, dialog and loading helpers like those in
 * BasicActivity. onResume sets the visible flag and reports isAdded, view-created and visible
 * together to onVisibleToUser, and calls onLazyInitView with the arguments only while isLazyInit
 * is still true. onDestroyView resets both flags, so a recreated view gets lazy init again. A
 * LoginBroadcast receiver is registered against the host activity on the first onCreateView and
 * unregistered in onDestroy.
 */
package com.velrobex.watch.common.basic;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.dialog.PermissionDialog;
import com.bralelio.net.callback.OnLoginCallback;

import java.util.List;

public abstract class BasicFragment extends Fragment implements OnLoginCallback {

    private MessageDialog messageDialog;
    private PermissionDialog permissionDialog;
    private LoadingView loadingView;
    /**
     * Only onResume sets this true and only onPause sets it false.
     */
    private boolean isVisibleToUser = false;
    private BroadcastReceiver receiver;
    /**
     * True between onCreateView and onDestroyView; protected so subclasses can check whether the
     * view currently exists.
     */
    protected boolean isCreatView = false;
    /**
     * True until the first visible resume of each view lifetime; onDestroyView sets it back to
     * true.
     */
    private boolean isLazyInit = true;

    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    abstract protected int setContentView();
    /**
     * 懒加载view,第一次加载可见时调用
     * @param savedInstanceState
     */
    protected void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /*
     * 懒加载条件
     * 1、fragment被添加到activity
     * 2、界面执行oncreatview
     * 3、fragment可见
     */
    protected void onVisibleToUser(boolean visible){}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        isCreatView = true;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View convertView = inflater.inflate(setContentView(), container,false);
        // The receiver outlives the view, so later onCreateView calls on the same instance reuse
        // it instead of registering again.
        if (receiver == null) {
            receiver = LoginBroadcast.register(getActivity(), this);
        }
        return convertView;
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public boolean isLazyInit() {
        return isLazyInit;
    }

    protected Intent createIntent(Class<?> c1) {
        return new Intent(getActivity(), c1);
    }

    public void startActivity(Class<?> c) {
        startActivity(new Intent(getActivity(), c));
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        // isVisibleToUser was just set to true, so the result depends only on isAdded() and
        // isCreatView.
        boolean isVisible = isAdded()&&isCreatView&&isVisibleToUser;
        onVisibleToUser(isVisible);//判断是否可见
        // Runs once per view lifetime: the flag is cleared right after the call and restored only
        // in onDestroyView.
        if(isLazyInit&&isVisible){
            onLazyInitView(getArguments());
            isLazyInit = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
        // Reported on every pause, even if the matching onResume reported false.
        onVisibleToUser(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreatView = false;
        isLazyInit = true;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered after super.onDestroy through getActivity(), the same host
        // that register received in onCreateView.
        dismissLoading();
        super.onDestroy();
        // The receiver stays null when onCreateView never ran, and then nothing is unregistered.
        if (receiver != null) {
            LoginBroadcast.unregister(getActivity(), receiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLogout(boolean isActive) {
    }

    @Override
    public void onLogin(String token) {

    }

    protected boolean hasPermission(String... permissions) {
        return PermissionsMG.isHasPermission(getActivity(), permissions);
    }

    protected void requestPermission(String[] permissions, OnPermission onPermission) {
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
        PermissionsMG.with(getActivity()).
                permission(permissions).request(onPermission);
    }

    /**
     * Unlike the array overload, a null callback is passed through unchanged.
     */
    protected void requestPermission(String permissionName, OnPermission onPermission) {
        PermissionsMG.with(getActivity()).
                permission(permissionName).request(onPermission);
    }

    protected PermissionDialog showPermissionDialog(String tittle, String message) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(getActivity());
        permissionDialog.setTitleText(tittle);
        permissionDialog.setMessage(message);
        return permissionDialog;
    }

    /**
     * Builds a dialog without a title; the caller must show the returned dialog.
     */
    protected MessageDialog showMessageDialog(String message) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setMessage(message);
        return messageDialog;
    }

    protected MessageDialog showMessageDialog(String tittle, String message) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitleText(tittle);
        messageDialog.setMessage(message);
        return messageDialog;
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
     * Resolves the string resource and shows a loading view at once that back and outside touches
     * cannot cancel.
     */
    protected void showLoading(int id) {
        showLoading(getResources().getString(id), false);
    }

    /**
     * Returns the view unshown, unlike the String/boolean overload, which shows it.
     */
    protected LoadingView showLoading(CharSequence message) {
        dismissLoading();
        loadingView = new LoadingView(getActivity());
        loadingView.setMessages(message);
        return loadingView;
    }

    /**
     * One flag controls both back-press and outside-touch cancellation.
     */
    protected void showLoading(String messages, boolean isCancelable) {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        loadingView = new LoadingView(getActivity());
        loadingView.setMessages(messages);
        loadingView.setOnBackOutside(isCancelable);
        loadingView.setCanceledOnTouchOutside(isCancelable);
        loadingView.show();
    }

    protected void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }
}
