/*
 * Holds one Retrofit client for the translation endpoint, built against the current SERVER_HOST of
 * Env. getInstance compares that host with the one the instance was built for and builds a new
 * instance when they differ. An api obtained earlier therefore keeps pointing at the old host.
 */
package com.telrilio.biz.manager;

import android.os.Handler;
import android.os.Looper;

import com.telrilio.base.Env;
import com.telrilio.biz.pojo.YoudaoTrans;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Translation of comment texts: getInstance() is the service, getApi() its API. The
 * translation route lives under Env's SERVER_HOST; replies are
 * {"translation":["..."]} and reach the callback on the main thread.
 */
public class TranslateYoudaoService {

    public interface YoudaoApi {
        /** Translates text. */
        @GET("translate/youdao?type=data&doctype=json&version=1.1")
        Call<YoudaoTrans> translate(@Query("q") String text);
    }

    private static TranslateYoudaoService instance;

    private final YoudaoApi api;
    private final String baseUrl;

    private TranslateYoudaoService(String baseUrl) {
        this.baseUrl = baseUrl;
        // Posting each callback through a main-looper Handler is what puts replies on the main
        // thread.
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread)
                .build()
                .create(YoudaoApi.class);
    }

    public static synchronized TranslateYoudaoService getInstance() {
        String host = Env.getEnv().SERVER_HOST;
        if (instance == null || !instance.baseUrl.equals(host)) {
            instance = new TranslateYoudaoService(host);
        }
        return instance;
    }

    public YoudaoApi getApi() {
        return api;
    }
}
