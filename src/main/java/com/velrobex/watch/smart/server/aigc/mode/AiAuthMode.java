package com.velrobex.watch.smart.server.aigc.mode;

/**
 * AI SDK 登录结果: result 是登录得到的 token, mac 是登录用的设备地址
 */
public class AiAuthMode {
    private String result;
    private String mac;

    public AiAuthMode(String mac, String result) {
        this.mac = mac;
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public String getMac() {
        return mac;
    }
}
