package com.telrilio.biz.manager;

import com.telrilio.biz.pojo.YoudaoTrans;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of a translation (the one-letter names are the callers'), on the main thread:
 * a(YoudaoTrans) with the reply, a(String) when no reply came, b(String) when the service refused.
 */
public abstract class YoudaoCallback implements Callback<YoudaoTrans> {

    /** The reply; may be null. */
    protected abstract void a(YoudaoTrans result);

    /** No reply (network failure). */
    protected abstract void a(String msg);

    /** The service answered with an error status. */
    protected abstract void b(String err);

    @Override
    public final void onResponse(Call<YoudaoTrans> call, Response<YoudaoTrans> response) {
        if (response.isSuccessful()) {
            a(response.body());
        } else {
            b("HTTP " + response.code());
        }
    }

    @Override
    public final void onFailure(Call<YoudaoTrans> call, Throwable t) {
        a(String.valueOf(t.getMessage()));
    }
}
