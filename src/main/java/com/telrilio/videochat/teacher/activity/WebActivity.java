/*
 * Shows a web page in a WebView with JavaScript enabled; the URL and an optional title come from
 * Intent extras. The title falls back to the app name when empty. Before loading, initData adds an
 * http scheme when the URL does not start with "http" and appends a timestamp parameter t. A
 * WebViewClient shows the loading indicator when a page starts and hides it when the page finishes
 * or an error arrives.
 */
package com.telrilio.videochat.teacher.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;

public class WebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * Protected, so subclasses can read the extras and the WebView after the init hooks have run.
     */
    protected String title,url;
    protected WebView webView;

    @Override
    protected void initLayout() {
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)){
            setContentLayout(R.layout.activity_web_teacher, R.string.app_name);
        }else{
            setContentLayout(R.layout.activity_web_teacher,title);
        }
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadingWebViewClient());
    }

    @Override
    protected void initData() {
        String url;
        if (this.url.startsWith("http")) {
            url = this.url;
        } else {
            url = "http://" + this.url;
        }
        // A "?" after the first character means a query exists, so "&t=<millis>" is appended;
        // otherwise "?t=<millis>" starts one. Each load therefore gets a distinct URL.
        if (url.indexOf("?") > 0) {
            url += "&t=" + System.currentTimeMillis();
        } else {
            url += "?t=" + System.currentTimeMillis();
        }
        webView.loadUrl(url);
    }

    class LoadingWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Hiding the indicator on error keeps it from staying up after a failed load.
            super.onReceivedError(view, request, error);
            hideLoading();
        }

    }
}
