/*
 * A WebView that adds a horizontal ProgressBar as a child and installs its own WebChromeClient,
 * which moves the bar with the page's load progress on a 0 to 100 scale.
 */
package com.velrobex.watch.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge, hidden once the page is loaded.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // WebView's absolute layout params give a bar 3dp tall and full width at x 0, y 0, so it
        // sits on the top edge.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, h, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while progress is below 100 and is gone at 100; e.g. 45 shows it
                // 45% full. Setting another WebChromeClient on this view replaces this one, and
                // the bar then stops updating.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
