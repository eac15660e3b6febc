/*
 * Builds the account log-off screen as a vertical compound view that inflates a layout holding a
 * terms web page, a consent checkbox, action buttons, a result panel and a date line. The host
 * wires clicks through the setter methods, reads the checkbox with isCheck, and calls showTypeView
 * to choose between the action buttons and the result panel; that call also loads a bundled HTML
 * page picked by device language. The WebView is configured at construction and destroyed when the
 * view leaves the window.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.R;
import com.bralelio.net.api.HostApi;

import java.util.Locale;

public class LogOffView extends LinearLayout {
    private TextView dateText;
    private CheckBox checkBox;
    private Button thinkBtn;
    private Button confrimBtn;
    private WebView webView;
    private TextView agreeText;
    private String cmNumber;
    private View actionLayout;
    private String dateStr;
    private Button cancelBtn;
    private View resultView;

    public LogOffView(Context context) {
        super(context);
        initView(context);
    }

    public LogOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogOffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors and run after super, so the inflated children exist for
     * findViewById. The date line starts hidden until setDateText is called, and the locale is
     * read once here, so a later language change does not reach this instance.
     */
    private void initView(Context context) {
        inflate(context, R.layout.log_off_view, this);
        webView = findViewById(R.id.webview);
        checkBox = findViewById(R.id.logoff_cb);
        agreeText = findViewById(R.id.logoff_agreetext);
        thinkBtn = findViewById(R.id.logoff_think_btn);
        confrimBtn = findViewById(R.id.logoff_confirm_btn);
        actionLayout = findViewById(R.id.bottom_layout);
        resultView = findViewById(R.id.logoff_resultview);
        dateText = findViewById(R.id.time_date);
        cancelBtn = findViewById(R.id.logoff_cancel_btn);
        dateText.setVisibility(GONE);
        cmNumber = LoginProvider.getAppId();
        locale = context.getResources().getConfiguration().locale;
        dateStr = getResources().getString(R.string.log_off_date);
        onSettingWebView(webView);
    }

    /**
     * Type 1 shows the result panel and hides the actions; any other value does the reverse. Only
     * the language code is compared, and Locale.SIMPLIFIED_CHINESE has language "zh", so zh-TW or
     * zh-HK also get the Chinese page while every other language gets English.
     */
    public void showTypeView(int type){
        actionLayout.setVisibility(type==1?GONE:VISIBLE);
        resultView.setVisibility(type==1?VISIBLE:GONE);
        final String url_en = "file:///android_asset/logoff/logoff_en.html";
        final String url_zh = "file:///android_asset/logoff/logoff_zh.html";
        String url=url_en;
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            url = url_zh;
        }
        webView.loadUrl(url);
    }

    public boolean isCheck(){
        return checkBox.isChecked();
    }

    /**
     * Fills the log_off_date string resource, which must contain a format specifier, with the
     * given text; a null date is printed as the text null rather than failing.
     */
    public void setDateText(String date){
        dateText.setVisibility(VISIBLE);
        String dateTime = String.format(dateStr,""+date);
        dateText.setText(dateTime);
    }

    public void setOnAgreemListener(OnClickListener listener) {
        agreeText.setOnClickListener(listener);
    }
    public void setOnThinkListener(OnClickListener listener) {
        thinkBtn.setOnClickListener(listener);
    }
    public void setOnConfrimListener(OnClickListener listener) {
        confrimBtn.setOnClickListener(listener);
    }
    public void setOnCancelListener(OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    /**
     * JavaScript is enabled for the bundled pages, and both background calls make the WebView
     * transparent so the layout behind it shows through.
     */
    private void onSettingWebView(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        mWebView.setBackgroundResource(android.R.color.transparent);
    }

    private Locale locale;

    /**
     * The document address joins the host from SystemUtil.getMetaData with a path template whose
     * %s is resolved by HostApi.formatPrivacyUrl from the locale and app id, then routes to the
     * in-app page with it as "url".
     */
    public void gotoAgreement() {
        String url = HostApi.formatPrivacyUrl(SystemUtil.getMetaData(getContext(), "com.velrobex.web.HOST") + "/docs/app-user-service%s.html",locale, LoginProvider.getAppId());
        FRouter.build("/login/provacypage").withString("url",url).navigation();
    }

    /**
     * The WebView's life is tied to attachment: once detached it is destroyed, so showTypeView
     * must not be called on this instance afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
       relese();
    }

   public void relese(){
       webView.removeAllViews();
       webView.destroy();
   }
}
