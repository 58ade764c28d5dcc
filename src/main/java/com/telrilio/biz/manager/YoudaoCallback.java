/*
 * Adapts Retrofit's two callbacks into three. Any 2xx reply goes to onSuccess with its body, any
 * other status goes to onError, and a transport failure goes to onFailure. Both Retrofit methods
 * are final, so subclasses implement only the three hooks.
 */
package com.telrilio.biz.manager;

import com.telrilio.biz.pojo.YoudaoTrans;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of a translation, on the main thread: onSuccess with the reply, onFailure when no
 * reply came, onError when the service refused.
 */
public abstract class YoudaoCallback implements Callback<YoudaoTrans> {

    /** The reply; may be null. */
    protected abstract void onSuccess(YoudaoTrans result);

    /** No reply (network failure). */
    protected abstract void onFailure(String msg);

    /** The service answered with an error status. */
    protected abstract void onError(String err);

    @Override
    public final void onResponse(Call<YoudaoTrans> call, Response<YoudaoTrans> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // A 503 reply, for example, gives onError the text "HTTP 503".
            onError("HTTP " + response.code());
        }
    }

    @Override
    public final void onFailure(Call<YoudaoTrans> call, Throwable t) {
        // String.valueOf turns a null exception message into the text "null".
        onFailure(String.valueOf(t.getMessage()));
    }
}
