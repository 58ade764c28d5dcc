/*
 * getInstance keeps one factory per base URL. It compares the current Env SERVER_HOST with the URL
 * the Retrofit was built with and builds a new factory when they differ, which also drops the
 * cached API objects. getApi creates each interface once per factory, under the instance lock.
 */
package com.telrilio.base.api;

import android.os.Handler;
import android.os.Looper;

import com.telrilio.base.Env;
import com.telrilio.biz.TokenUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Makes the API interfaces (com.telrilio.biz.api) against {@code Env.getEnv().SERVER_HOST}.
 * Every request carries the stored login token in the {@value #TOKEN_HEADER} header, and every
 * callback is delivered on the main thread.
 */
public class ApiFactory {

    public static final String TOKEN_HEADER = "token";

    private static ApiFactory instance;

    private final OkHttpClient client;
    private final Retrofit retrofit;
    private final Map<Class<?>, Object> apis = new HashMap<>();

    private ApiFactory(String baseUrl) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit posts every callback through this Handler, so ApiCallback hooks run on the main
        // thread.
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                // The token is the one stored when the call is made, not when it is sent.
                .callFactory(request -> {
                    String token = TokenUtil.getToken();
                    // Without a stored token the request goes out unchanged; header() replaces any
                    // token header the request already had.
                    return client.newCall(token == null ? request
                            : request.newBuilder().header(TOKEN_HEADER, token).build());
                })
                .callbackExecutor(mainThread)
                .build();
    }

    public static synchronized ApiFactory getInstance() {
        String host = Env.getEnv().SERVER_HOST;
        // Synchronized so that two threads never build separate factories for the same host.
        if (instance == null || !instance.retrofit.baseUrl().toString().equals(host)) {
            instance = new ApiFactory(host);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getApi(Class<T> api) {
        Object impl = apis.get(api);
        if (impl == null) {
            impl = retrofit.create(api);
            apis.put(api, impl);
        }
        return (T) impl;
    }
}
