/*
 * onResponse turns a Retrofit reply into one of the three hooks in a fixed order: the alive check,
 * then the HTTP status, then parsing the body as the envelope, then the code. Any parsing error is
 * caught and becomes onFailure. The hooks themselves are called outside that try, so an exception
 * thrown by onSuccess or onError is not reported as a failure.
 */
package com.telrilio.base.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of every API call. Replies come in one envelope,
 * {@code {"code":0,"msg":"","data":...}}:
 * <ul>
 * <li>code 0: {@link #onSuccess} with {@code data} parsed into the given Class or Type (null when
 * no type was given or data is absent);</li>
 * <li>any other code: {@link #onError} with the server's msg;</li>
 * <li>no usable reply (network error, HTTP error status, not an envelope): {@link #onFailure}.</li>
 * </ul>
 * Exactly one hook runs, on the main thread, and none once {@link #isActivityAlive()} is false.
 */
public abstract class ApiCallback<T> implements Callback<ResponseBody> {

    private static final Gson GSON = new Gson();

    private final Type resultType;

    /** The result is not parsed: onSuccess gets null. */
    public ApiCallback() {
        this.resultType = null;
    }

    public ApiCallback(Class<T> resultClass) {
        this.resultType = resultClass;
    }

    public ApiCallback(Type resultType) {
        this.resultType = resultType;
    }

    public abstract void onSuccess(T result);

    /** The request got no usable reply. */
    protected abstract void onFailure(String msg);

    /** The server refused the request; msg is its text. */
    protected abstract void onError(String msg);

    /** Returns false once the screen that made the request is gone: no hook is called then. */
    protected boolean isActivityAlive() {
        return true;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!isActivityAlive()) {
            // Skipped replies still close their bodies so the connection is freed.
            close(response);
            return;
        }
        if (!response.isSuccessful()) {
            close(response);
            onFailure("HTTP " + response.code());
            return;
        }
        int code;
        String msg;
        T result;
        try (ResponseBody body = response.body()) {
            // A body that is not a JSON object makes getAsJsonObject throw, which ends in
            // onFailure.
            JsonObject envelope = JsonParser.parseString(body == null ? "" : body.string())
                    .getAsJsonObject();
            // A missing code counts as -1 and so goes to onError; a code that is not a number
            // throws and goes to onFailure.
            code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
            JsonElement m = envelope.get("msg");
            // An absent or JSON-null msg is passed on as an empty string.
            msg = m == null || m.isJsonNull() ? "" : m.getAsString();
            result = code == 0 ? parse(envelope.get("data")) : null;
        } catch (Exception e) {
            onFailure("Bad reply: " + e.getMessage());
            return;
        }
        if (code != 0) {
            onError(msg);
        } else {
            onSuccess(result);
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        if (isActivityAlive()) {
            // String.valueOf turns a null message into the text null.
            onFailure(String.valueOf(t.getMessage()));
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(JsonElement data) {
        // For example, code 0 with data null gives onSuccess(null), and so does a callback built
        // with the no-argument constructor.
        if (resultType == null || data == null || data.isJsonNull()) {
            return null;
        }
        return (T) GSON.fromJson(data, resultType);
    }

    private static void close(Response<ResponseBody> response) {
        if (response.body() != null) {
            // Both the body and the error body are closed, whichever one the response carries.
            response.body().close();
        }
        if (response.errorBody() != null) {
            response.errorBody().close();
        }
    }
}
