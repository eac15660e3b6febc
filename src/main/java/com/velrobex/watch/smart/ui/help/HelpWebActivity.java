/*
 * Web screen for help pages. toWeb packs a WebOption into the intent, with its address as the url
 * extra and the whole object as the option extra. The screen then takes its title from that
 * option. The base web activity reads the address extra.
 */
package com.velrobex.watch.smart.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velrobex.watch.common.basic.BasicWebActivity;

import java.io.Serializable;

/**
 * 在线帮助网页：按 WebOption 打开帮助页面（标题、地址）
 */
public class HelpWebActivity extends BasicWebActivity {

    public static void toWeb(Context context, WebOption option) {
        Intent intent = new Intent(context, HelpWebActivity.class);
        intent.putExtra("url", option.getUrl());
        intent.putExtra("option", option);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen was started without the option extra, e.g. not through toWeb; the
        // title is then left as the base class sets it.
        WebOption option = (WebOption) getIntent().getSerializableExtra("option");
        if (option != null) {
            setTitleText(option.getTitle());
        }
    }

    /**
     * Serializable so the whole option can travel as an Intent extra; every field is a String or a
     * boolean, which serialize as they are.
     */
    public static class WebOption implements Serializable {
        private String title;
        private String url;
        private boolean javaScriptEnabled;
        private boolean useWideViewPort;
        private boolean loadWithOverviewMode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isJavaScriptEnabled() {
            return javaScriptEnabled;
        }

        public void setJavaScriptEnabled(boolean javaScriptEnabled) {
            this.javaScriptEnabled = javaScriptEnabled;
        }

        public boolean isUseWideViewPort() {
            return useWideViewPort;
        }

        public void setUseWideViewPort(boolean useWideViewPort) {
            this.useWideViewPort = useWideViewPort;
        }

        public boolean isLoadWithOverviewMode() {
            return loadWithOverviewMode;
        }

        public void setLoadWithOverviewMode(boolean loadWithOverviewMode) {
            this.loadWithOverviewMode = loadWithOverviewMode;
        }
    }
}
