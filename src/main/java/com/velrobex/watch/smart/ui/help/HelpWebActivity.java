package com.velrobex.watch.smart.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.velrobex.watch.common.basic.BasicWebActivity;
import com.velrobex.watch.smart.R;

import java.io.Serializable;

/**
 * Help page: BasicWebActivity with the title and web settings of a WebOption.
 */
public class HelpWebActivity extends BasicWebActivity {
    private static final String OPTION = "web_option";

    public static void toWeb(Context context, WebOption option) {
        Intent intent = new Intent(context, HelpWebActivity.class);
        intent.putExtra("url", option.getUrl());
        intent.putExtra(OPTION, option);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebOption option = (WebOption) getIntent().getSerializableExtra(OPTION);
        if (option == null) {
            return;
        }
        setTitleText(option.getTitle());
        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(option.isJavaScriptEnabled());
        settings.setUseWideViewPort(option.isUseWideViewPort());
        settings.setLoadWithOverviewMode(option.isLoadWithOverviewMode());
    }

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
