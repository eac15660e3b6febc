/*
 * Opens the AI talk screen and the talk record list from two entries, each gated by checkUse.
 * checkUse first requires login, then an active GATT link reported by the bound HeadsetTWSService,
 * then a server check for the stored headset serial code. The service is bound and started when
 * the fragment initializes and unbound in onDestroy; twsService is null until the binding
 * completes.
 */
package com.jalriria.headset.app.ui.talk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindFragment;
import com.jalriria.headset.app.databinding.FragmentHeadsetTalkBinding;
import com.jalriria.headset.app.ui.talk.record.TalkRecordActivity;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.sp.SpManager;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

public class HeadsetTalkFragment extends BaseBindFragment<FragmentHeadsetTalkBinding> {
    @Override
    protected int setContentView() {
        return R.layout.fragment_headset_talk;
    }

    @Override
    protected ViewBinding loadBinding(LayoutInflater inflater) {
        return FragmentHeadsetTalkBinding.inflate(inflater);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.includeTitle.barview.setTitleText(R.string.hs_headset_chat_title);
        // Both entries take the same path through checkUse and differ only in the activity they
        // start.
        binding.llChat.setOnClickListener(v -> {
            checkUse(()->{

                startActivity(new Intent(getActivity(), AITalkActivity.class));
            });

        });

        binding.llChatRecord.setOnClickListener(v -> {
            checkUse(()->{

                startActivity(new Intent(getActivity(), TalkRecordActivity.class));
            });

        });
        connStartService();
    }

    /**
     * The checks run in order and stop at the first failure: not logged in routes to the login
     * page, and no headset connection shows a dialog. Otherwise a loading view stays up while the
     * server is asked about the stored serial code.
     */
    protected void checkUse(Runnable callBack) {

        if (!NineSDK.login().isLogin()) {
            FRouter.build("/login/loginactivity")
                .navigation();
            return;
        }

        if (!isConnectHeadset()) {
            return;
        }

        // 向服务端确认该耳机是否可用
        showLoading(R.string.loading_text);
        String snCode = SpManager.Headset.getSNCode();
        NineSDK.headset().isEnable(snCode, new OnRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The reply may arrive after the fragment has left its activity, so a finishing,
                // destroyed or missing activity ends the callback without touching the UI.
                if (getActivity() == null || getActivity().isFinishing() ||
                    getActivity().isDestroyed()) {
                    return;
                }
                getActivity().runOnUiThread(() -> dismissLoading());
                // Runs after the loading view is dismissed; a failed request instead shows the
                // headset error toast and skips the callback.
                if (callBack != null) {
                    callBack.run();
                }
            }

            @Override
            public void onFailed(int errCode, Throwable throwable) {
                if (getActivity() == null || getActivity().isFinishing() ||
                    getActivity().isDestroyed()) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWrong(getActivity(),
                        getResources().getString(R.string.hs_headset_error));
                });
            }
        });
    }

    /**
     * Null until onServiceConnected runs and again after disconnect or onDestroy.
     */
    HeadsetTWSService twsService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            twsService = ((HeadsetTWSService.ServiceBind) service).getBind();
            Logger.log("服务连接上 = " + name);
            Logger.log("服务连接上 = " + twsService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("服务断开 = " + name);
            twsService = null;
        }
    };

    private boolean serviceBound;

    /**
     * Binding with auto-create gives the fragment the binder, and the extra start call keeps the
     * service running after the fragment unbinds.
     */
    public void connStartService() {
        Intent intent = new Intent(getActivity(), HeadsetTWSService.class);
        serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        getActivity().startService(intent);
    }

    @Override
    public void onDestroy() {
        // Unbinds only if bindService reported success, so a failed bind is never unbound.
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
            twsService = null;
        }
        super.onDestroy();
    }

    protected boolean isConnectHeadset() {
        boolean isConnect = false;

        try {
            // Before the service has bound, twsService is null; the exception is caught and counts
            // as not connected, so the dialog is shown.
            isConnect = twsService.isGattConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isConnect) {
            // 提示用户去连接耳机
            showNotConnectHeadset();

        }

        return isConnect;
    }

    /**
     * Confirming only closes the dialog; the user has to connect the headset and tap the entry
     * again.
     */
    void showNotConnectHeadset() {
        String msg = getString(R.string.hs_not_connect_headset);
        String confirmText = getString(R.string.hs_dialog_number_empty_ok);
        showMessageDialog(msg, "").setMode(1)
            .setConfirmText(confirmText)
            .setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();

            }).show();
    }
}
