/*
 * Diagnostic screen that shows two checks. The device's active network, read at once on the main
 * thread, and one HTTP request to the configured server host, run on a worker thread whose result
 * text is posted back to the UI. initLayout, initViews and initData are BaseActivity hooks, and
 * initData relies on the text views that initViews has already found.
 */
package com.telrilio.biz.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.telrilio.base.Env;
import com.telrilio.base.R;
import com.telrilio.biz.core.BaseActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network diagnosis screen: shows whether the device has a connection and whether the API
 * host (Env's SERVER_HOST) answers, with its answer time.
 */
public class NetworkCheckActivity extends BaseActivity {

    private TextView networkText;
    private TextView serverText;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.biz_activity_network_check, R.string.biz_check_title);
    }

    @Override
    protected void initViews() {
        networkText = (TextView) findViewById(R.id.biz_check_network);
        serverText = (TextView) findViewById(R.id.biz_check_server);
    }

    @Override
    protected void initData() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both show the disconnected text.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            networkText.setText(getString(R.string.biz_check_connected, info.getTypeName()));
        } else {
            networkText.setText(R.string.biz_check_disconnected);
        }
        // The host is read on the main thread and captured as final for the worker thread.
        final String host = Env.getEnv().SERVER_HOST;
        // The request must run off the main thread, because Android rejects network calls on the
        // UI thread. This thread is not stopped when the activity finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showServerResult(checkServer(host));
            }
        }, "NetworkCheck").start();
    }

    /** Any HTTP answer counts: the host is reachable. */
    private String checkServer(String host) {
        // A new client with 10 s connect and read timeouts bounds how long the check can take.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        long start = System.currentTimeMillis();
        // Try-with-resources closes the response body. Any status code, even 404 or 500, counts as
        // an answer and reports its time in milliseconds.
        try (Response response = client.newCall(new Request.Builder().url(host).build()).execute()) {
            return getString(R.string.biz_check_answered, host, System.currentTimeMillis() - start, response.code());
        } catch (Exception e) {
            // This catch covers a host that is not a valid http or https URL as well as timeouts
            // and I/O errors. String.valueOf prints a null message as "null".
            return getString(R.string.biz_check_no_answer, host, String.valueOf(e.getMessage()));
        }
    }

    private void showServerResult(final String text) {
        // The worker thread cannot touch views, so the text is set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The thread may finish after the screen has closed, so the text is skipped once
                // isActivityFinished reports true.
                if (!isActivityFinished()) {
                    serverText.setText(text);
                }
            }
        });
    }
}
