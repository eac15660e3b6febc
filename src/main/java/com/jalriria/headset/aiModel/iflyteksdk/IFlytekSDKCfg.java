/*
 * Mutable credential holder read by IFlytekSDK.init. The app ID, API key and secret go to
 * SparkChain, the RTASR key goes to the transcription services, and initWith_BRALELIO overwrites
 * the uid with the headset SN.
 */
package com.jalriria.headset.aiModel.iflyteksdk;

/**
 * 讯飞SDK初始化配置（讯飞开放平台的应用凭证）
 */
public class IFlytekSDKCfg {

    private String appID;
    private String apiKey;
    private String apiSecret;
    /**
     * 实时语音转写（RTASR）单独的 apiKey
     */
    private String rtasrApiKey;
    /**
     * Keeps the caller's value until initWith_BRALELIO replaces it with the SN.
     */
    private String uid;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public String getRtasrApiKey() {
        return rtasrApiKey;
    }

    public void setRtasrApiKey(String rtasrApiKey) {
        this.rtasrApiKey = rtasrApiKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
