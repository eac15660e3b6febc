/*
 * Routed web-page screen that reads a "url" intent extra, configures a ProgressWebView with
 * JavaScript and DOM storage enabled, and loads the address inside the toolbar frame. Its
 * WebViewClient copies the page title into the toolbar when a navigation starts and when a page
 * finishes. After each finished page it also runs a script that hides the element with id top-bar.
 */
package com.velrobex.watch.common.basic;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.velrobex.watch.common.R;
import com.velrobex.watch.widgets.webview.ProgressWebView;

@Route(path = "/login/provacypage")
public class BasicWebActivity extends ToolBarActivity {


    private ProgressWebView mWebView;
    protected String url;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = findViewById(R.id.webview);
        showTextIconBack();
        setOnLeftClickListener(view -> finish());
        // A missing extra yields null, which is then passed to loadUrl.
        url = getIntent().getStringExtra("url");

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);   //支持js
        mWebSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebSettings.setDomStorageEnabled(true);  //支持存储
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("loadurl==: ","==="+view.getUrl());
                // At this point view.getTitle() is still the title of the page being left, before
                // the new request loads.
                setTitleText(view.getTitle());
                // Returning the default result lets the WebView load the request itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String loadurl) {
                super.onPageFinished(view, loadurl);
                // 进度条加载完成
                setTitleText(view.getTitle());
                // Runs after every finished page, once that page's DOM exists for getElementById
                // to search.
                mWebView.loadUrl("javascript:(function() { document.getElementById('top-bar').style.display='none';})()") ;
            }
        });
        mWebView.loadUrl(url);
    }

}
