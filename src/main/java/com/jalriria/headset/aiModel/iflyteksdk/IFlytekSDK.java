/*
 * Starts the SparkChain engine only when credentials are configured, and hands out speech, chat
 * and translation services that are built lazily. init stores the application context and the
 * config, and counts as a success only when SparkChain returns 0. initWith_BRALELIO reuses the
 * stored config with the SN as uid, and does nothing once an init has succeeded or while no config
 * exists. The context and config are static, so every instance shares them, while each instance
 * caches its own services. The service getters read that static state on their first call, so a
 * getter called before init passes a null context and a null RTASR key to the new service.
 */
package com.jalriria.headset.aiModel.iflyteksdk;

import android.content.Context;

import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRFactory;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRService;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatFactory;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatService;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSFactory;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSService;
import com.jalriria.headset.aiModel.iflyteksdk.tts.TTSFactory;
import com.jalriria.headset.aiModel.iflyteksdk.tts.TTSService;
import com.jalriria.headset.log.Logger;

/**
 * 讯飞SDK入口。凭证只来自 {@link IFlytekSDKCfg}（{@link #init}）；没有凭证时 SparkChain 不初始化，
 * 各引擎拒绝工作。
 * getInstance() 的服务是共用的；newInstance() 给出一组独立的服务（左右耳、通话两声道）。
 */
public class IFlytekSDK {

    /**
     * Created eagerly; this is the shared instance that getInstance returns.
     */
    private static final IFlytekSDK instance = new IFlytekSDK();

    private static Context appContext;
    private static IFlytekSDKCfg sdkCfg;
    /**
     * Set only from SparkChain's return code, so a failed init leaves it false and the next SN
     * read tries again.
     */
    private static boolean isInit = false;

    /**
     * Each service is built on its first request and then cached per instance; the NoThreadFix
     * variant comes from its own factory method and is cached apart from the default one.
     */
    private RTASRService rtasrService;
    private RTASRService rtasrServiceNoThreadFix;
    private ChatService chatService;
    private ITSService itsService;
    private ITSService itsServiceThread;

    public static IFlytekSDK getInstance() {
        return instance;
    }

    public static IFlytekSDK newInstance() {
        return new IFlytekSDK();
    }

    /**
     * 用配置的凭证初始化 SparkChain
     */
    public static synchronized void init(Context context, IFlytekSDKCfg cfg) {
        // The application context is stored rather than the caller's, because the static field
        // outlives any activity.
        appContext = context.getApplicationContext();
        sdkCfg = cfg;
        // cfg must not be null, since its getters are called directly; the app's files directory
        // becomes SparkChain's work directory.
        int ret = SparkChain.getInst().init(appContext, SparkChainConfig.builder()
                .appID(cfg.getAppID())
                .apiKey(cfg.getApiKey())
                .apiSecret(cfg.getApiSecret())
                .uid(cfg.getUid())
                .workDir(appContext.getFilesDir().getAbsolutePath()));
        // Only a return of 0 counts as initialized; any other code is just logged.
        isInit = ret == 0;
        Logger.log("讯飞SDK初始化 ret = " + ret);
    }

    /**
     * 连上耳机读到SN后调用（每次读取都会调）：只初始化一次，SN 作为 uid；凭证仍只来自已配置的
     * {@link IFlytekSDKCfg}，未配置则不初始化。
     */
    public static synchronized void initWith_BRALELIO(Context context, String snCode) {
        // Later SN reads return here once an init has succeeded.
        if (isInit) {
            return;
        }
        if (sdkCfg == null) {
            Logger.log("未配置讯飞SDK凭证，不初始化 , SN = " + snCode);
            return;
        }
        // This changes the caller's config object, so the SN stays the uid for this init and for
        // any later one.
        sdkCfg.setUid(snCode);
        init(context, sdkCfg);
    }

    /**
     * Returns null while no config is set, and the RTASR services are then initialized with a null
     * key.
     */
    private static String rtasrApiKey() {
        return sdkCfg == null ? null : sdkCfg.getRtasrApiKey();
    }

    /**
     * Synchronized on the instance, so two concurrent first calls still build only one service.
     */
    public synchronized RTASRService getRTASRAPI() {
        if (rtasrService == null) {
            rtasrService = RTASRFactory.create();
            rtasrService.init(appContext, rtasrApiKey());
        }
        return rtasrService;
    }

    public synchronized RTASRService getRTASRAPIByNoThreadFix() {
        if (rtasrServiceNoThreadFix == null) {
            rtasrServiceNoThreadFix = RTASRFactory.createByNoThreadFix();
            rtasrServiceNoThreadFix.init(appContext, rtasrApiKey());
        }
        return rtasrServiceNoThreadFix;
    }

    public synchronized ChatService getChatAPI() {
        if (chatService == null) {
            chatService = ChatFactory.create();
            chatService.init(appContext);
        }
        return chatService;
    }

    /**
     * Unlike RTASR and chat, the ITS services are created without calling init with the context.
     */
    public synchronized ITSService getITSAPI() {
        if (itsService == null) {
            itsService = ITSFactory.create();
        }
        return itsService;
    }

    public synchronized ITSService getITSAPIByThread() {
        if (itsServiceThread == null) {
            itsServiceThread = ITSFactory.createWithThread();
        }
        return itsServiceThread;
    }

    /**
     * 共用的语音合成
     */
    public TTSService getTTSAPI() {
        // Unlike the other getters, this one neither caches nor synchronizes: each call returns
        // TTSFactory.create() directly.
        return TTSFactory.create();
    }

    /**
     * Like getTTSAPI, but through the factory's createNew.
     */
    public TTSService getTTSAPIWithNew() {
        return TTSFactory.createNew();
    }
}
