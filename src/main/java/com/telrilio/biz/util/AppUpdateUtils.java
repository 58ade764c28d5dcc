/*
 * Sends one version request for an app type. It hands the result to the CheckUpdateCallback, which
 * may be set after construction but must be set before the reply arrives. A reply with no body is
 * reported as an error with an empty message. isActivityAlive tells ApiCallback whether the
 * context that asked is still usable.
 */
package com.telrilio.biz.util;

import android.app.Activity;
import android.content.Context;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.pojo.VersionInfo;

/** Asks the server for the latest version and hands it to the callback. */
public class AppUpdateUtils {

    /** Runs on the main thread. */
    public interface CheckUpdateCallback {
        void onSuccess(VersionInfo info);

        void onFailure();

        void onError(String msg);
    }

    /**
     * Kept only so isActivityAlive can test whether an Activity is finishing.
     */
    private final Context context;
    /**
     * May be null; then every result is dropped.
     */
    private CheckUpdateCallback callback;

    public AppUpdateUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the call can chain straight into checkUpdate.
     */
    public AppUpdateUtils setCallback(CheckUpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    /** type 1 = this app. Nothing is reported once the asking activity is finishing. */
    public void checkUpdate(int type) {
        ApiFactory.getInstance().getApi(CommonApi.class).getVersion(type)
                .enqueue(new ApiCallback<VersionInfo>(VersionInfo.class) {
                    @Override
                    public void onSuccess(VersionInfo info) {
                        // The field is read when the reply arrives, so the callback current at
                        // that time gets the result.
                        if (callback == null) {
                            return;
                        }
                        // A successful reply with no VersionInfo is reported as onError with an
                        // empty message.
                        if (info == null) {
                            callback.onError("");
                        } else {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    protected boolean isActivityAlive() {
                        // A non-Activity context always counts as alive; an Activity counts as
                        // alive until isFinishing returns true.
                        return !(context instanceof Activity) || !((Activity) context).isFinishing();
                    }
                });
    }
}
