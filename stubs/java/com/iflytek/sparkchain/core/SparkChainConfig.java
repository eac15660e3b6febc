// Stand-in for iFlytek SparkChain's SparkChainConfig (served by no registry): the credentials bean.
package com.iflytek.sparkchain.core;

public class SparkChainConfig {
    String appID;
    String apiKey;
    String apiSecret;
    String uid;
    String workDir;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public SparkChainConfig uid(String uid) {
        this.uid = uid;
        return this;
    }

    public SparkChainConfig workDir(String workDir) {
        this.workDir = workDir;
        return this;
    }
}
