package com.velrobex.watch.smart.server.aigc.aisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.server.aigc.AIGCContacts;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.AuthCallback;
import com.dalmeto.android.sdk.polysdk.entity.Ds;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import npLog.nopointer.core.NpLog;

/**
 * 设备登录 AI 平台: 已激活的设备(本地存有 deviceSecret)直接登录; 未激活的先用产品信息激活再登录.
 * 没有产品信息(应用不带任何密钥)时直接报失败. 结果在主线程回调.
 */
public class AiSdkLogin implements IAiSdkLogin {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AiSdkLogin(Context context) {
        this.context = context;
    }

    @Override
    public void onLogin(String mac, OnAiGcCallBack<AiAuthMode> back) {
        AIGCContacts.PPID ppid = AIGCContacts.PPID.get();
        String deviceSecret = null;
        for (Ds ds : SpUtils.getInstance().getDsValue()) {
            if (mac.equals(ds.getMac())) {
                deviceSecret = ds.getDeviceSecret();
            }
        }
        NpLog.log("onLogin mac = " + mac + " , regiested = " + (deviceSecret != null));
        // 没有产品信息既不能激活也不能登录
        if (TextUtils.isEmpty(ppid.getPid()) || (deviceSecret == null && TextUtils.isEmpty(ppid.getProductSecret()))) {
            fail(back, context.getString(R.string.hs_ai_get_server_failure));
            return;
        }
        if (deviceSecret != null) {
            authentication(mac, deviceSecret, ppid.getPid(), back);
            return;
        }
        PolymerizeAgent.getInstance().getAuthenAPI().regiest(ppid.getProductSecret(), mac, ppid.getPid(), new AuthCallback() {
            @Override
            public void onSuccess(String secret) {
                authentication(mac, secret, ppid.getPid(), back);
            }

            @Override
            public void onFail(int code, String msg) {
                NpLog.log("regiest fail code = " + code + " , msg = " + msg);
                fail(back, msg);
            }
        });
    }

    private void authentication(String mac, String deviceSecret, String pid, OnAiGcCallBack<AiAuthMode> back) {
        PolymerizeAgent.getInstance().getAuthenAPI().authentication(mac, deviceSecret, pid, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                handler.post(() -> {
                    if (back != null) back.onAiSuccess(new AiAuthMode(mac, token));
                });
            }

            @Override
            public void onFail(int code, String msg) {
                NpLog.log("authentication fail code = " + code + " , msg = " + msg);
                fail(back, msg);
            }
        });
    }

    private void fail(OnAiGcCallBack<AiAuthMode> back, String msg) {
        handler.post(() -> {
            if (back != null) back.onAiFail(msg);
        });
    }

    @Override
    public void outLogin() {
        MyConfig.TOKEN = "";
        PolymerizeAgent.getInstance().getAuthenAPI().release();
    }
}
