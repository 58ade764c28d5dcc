package com.telrilio.videochat.teacher.activity;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telrilio.base.Env;
import com.telrilio.base.utils.Base64;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.shareStudent.helper.UmengUtils;
import com.telrilio.videochat.teacher.R;

/**
 * 邀请老师
 */

public class InviteTutorActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    protected String pageTitle;
    protected String url;


    WebView webView;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_invite_tutor, R.string.home_invite);
    }


    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.invite_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InviteWebViewClient());
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        String appUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            appUrl = "http://" + url;
        }
        webView.loadUrl(appUrl);
    }


    public class JsInteraction {
        @JavascriptInterface
        public void toastMessage(String message) {
            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void onSumResult(int result) {

        }
    }

    class InviteWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            if (url.startsWith(Env.getEnv().ishow_invite_teacher)) {
                Uri uri = Uri.parse(url);
                shareTeacherInvite(uri.getQueryParameter("uid"),uri.getQueryParameter("code"));
                // Returning true tells the WebView the URL is handled, so the current page stays
                // loaded.
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }
    }

    private void shareTeacherInvite(String uid, String code) {
        String url = Env.getEnv().SHARE_URL_T;
        // When the configured share link starts with one host prefix, that prefix is swapped for
        // another before use.
        if (url.startsWith("http://ph-viptalk")) {
            url = url.replace("http://ph-viptalk", "http://viptalk");
        }
        // The shared link is the base URL followed by the Base64 text of the code's bytes, encoded
        // in the platform default charset.
        UmengUtils.shareWeb(this, getString(R.string.share_title),
                getString(R.string.share_content),
                url + Base64.encode(code.getBytes()),
                R.drawable.ic_launcher,
                "");
    }

}
