/*
 * A lazily created singleton that owns one wear client, plus static helpers built on it. The
 * helpers read the connected device from the client to test the model family. They also turn a
 * server user profile into a JSON UserData payload for the device. A static cache of server-bound
 * devices is filled by getServerBindDevice and read by matchesDevice. Until a fetch succeeds the
 * cache is empty, so matchesDevice returns false.
 */
package com.velrobex.watch.smart;

import android.content.Context;

import com.google.gson.Gson;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.IWearClient;
import com.velrobex.watch.smart.client.WearClient;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.model.user.UserData;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public final class WearManager {
    private IWearClient client;
    private static WearManager instance;
    private static List<BindDevice> bindDevices = new ArrayList<>();

    /**
     * The second null check inside the lock stops a thread that waited for the lock from creating
     * a second instance.
     */
    public static WearManager api() {
        if (instance == null) {
            synchronized (WearManager.class) {
                if (instance == null) {
                    instance = new WearManager();
                }
            }
        }
        return instance;
    }

    private WearManager() {
        client = new WearClient();
    }

    /**
     * This needs a Context, so it is called at startup; the other helpers use the same client.
     */
    public static void init(Context context) {
        api().client.init(context);
    }

    //获取手环连接
    public static IWearClient getClient() {
        return api().client;
    }

    //返回是否为W3手环
    public static boolean isW3Watch() {
        boolean w3 = false;
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            w3 = WBuild.isW3Watch(device.getDeviceId());
        }
        return w3;
    }


    //兼容W3 和nuw3 适应的手表屏幕
    public static Boolean isW3AnNuWatch() {
        Boolean isW3 = null;
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            isW3 = WBuild.isW3Watch(device.getDeviceId());
        }
        return isW3;
    }


    //返回是否为W4手环

    public static boolean isW4Watch() {
        boolean w4 = false;
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            w4 = WBuild.isW4Watch(device.getDeviceId());
        }
        return w4;
    }


    public static boolean isW5Watch() {
        boolean w5 = false;
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            w5 = WBuild.isW5Watch(device.getDeviceId());
        }
        return w5;
    }

    /**
     * 同步用户信息
     */
    public static ICall syncUserData(UserInfo userInfo, OnLeSendCallBack callBack) {
        // With no profile, the callback fails with code 0 and a non-null ICallIml wrapping null is
        // returned, so callers always get a call object.
        if (userInfo == null) {
            if (callBack != null) {
                callBack.onLeFailure(0, "fail");
            }
            return new ICallIml(null);
        }
        UserData userData = new UserData();
        // 年龄
        userData.setAge(userInfo.getAge());
        // 久坐
        userData.setFatBurTime(userInfo.getTimetarget());
        // 性别
        userData.setGender(userInfo.getGender());
        // 步数计划
        userData.setSteps(userInfo.getSteptarget());
        // 小时制
        userData.setHourType(0);
        // 身高，单位CM
        userData.setHeight((int) userInfo.getHeight());
        // 体重，单位KG
        userData.setWeight((int) userInfo.getWeight());
        // 热量计划
        userData.setCalorie((int) userInfo.getConsumetarget());
        // 站立
        userData.setStand(userInfo.getStandtimes());
        // 公里计划
        userData.setDistance((int) userInfo.getDistancetarget());
        Gson gson = new Gson();
        // The device receives the profile as a Gson JSON string, not as the object.
        return api().client.syncUserData(gson.toJson(userData), callBack);
    }


    /**
     * The request is asynchronous, and the cache changes only on success; after a failure the
     * previous list is kept.
     */
    public static void getServerBindDevice() {
        NineSDK.watch().getBindDeviceList(
                new OnRequestCallBack<List<BindDevice>>() {
                    @Override
                    public void onSuccess(List<BindDevice> bindDevices) {
                        // Clearing before adding replaces the cache, so devices unbound on the
                        // server no longer match.
                        WearManager.bindDevices.clear();
                        WearManager.bindDevices.addAll(bindDevices);
                    }

                    @Override
                    public void onFailed(int code, Throwable throwable) {

                    }
                }
        );
    }

    //查询设备已经被绑定过了，
    public static boolean matchesDevice(String macAddress) {
        boolean isMatch = false;
        // A linear scan with exact, case-sensitive string equality, so "aa:bb" does not match
        // "AA:BB".
        for (BindDevice bindDevice : bindDevices) {
            if (bindDevice.getMac().equals(macAddress)) {
                isMatch = true;
                break;
            }
        }
        return isMatch;
    }
}
