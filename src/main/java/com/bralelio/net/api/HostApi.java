/*
 * Holds the shared API host and the web page URL templates, plus a helper that picks a language
 * suffix for the policy page templates. The templates are String.format patterns, so each %s needs
 * one argument, given in order.
 */
package com.bralelio.net.api;

import java.util.Locale;

public abstract class HostApi {

    public static final String HOST = "https://api.vendor.example";
    /**
     * 查找设备帮助地址
     */
    public static final String FIND_DEVICE_HELP_URL = "https://www.vendor.example/html/common/help/find_device.html?language=%s";
    public static final String CONNECT_DEVICE_HELP_URL = "https://www.vendor.example/html/common/help/connect_device.html?language=%s";
    public static final String RECONNECT_DEVICE_HELP_URL = "https://www.vendor.example/html/common/help/reconnect_device.html?language=%s&customerno=%s";
    public static final String CONNECT_ERROR_HELP_URL = "https://www.vendor.example/html/common/help/connect_error.html?language=%s&customerno=%s&type=android";
    public static final String CONTACT_SERVICE_URL = "https://www.vendor.example/html/common/help/contact_service.html?language=%s&customerno=%s";
    public static final String PRIVACY_URL = "https://www.product.example/docs/app-privacy-policy%s.html";
    public static final String DISCLAIMER_URL = "https://www.product.example/docs/app-disclaimer%s.html";
    public static final String USERSERVER_URL = "https://www.product.example/docs/app-user-service%s.html";

    /**
     * Fills the single %s in url. A locale whose language is "zh" (any region, such as zh-TW) gets
     * "", and any other language gets "-en", so "fr" yields the "-en" page. A null locale throws.
     */
    public static String formatPrivacyUrl(String url, Locale locale, String customNo) {
        if (locale.getLanguage().equals("zh"))
            return String.format(url, "");
        else
            return String.format(url, "-en");
    }

}
