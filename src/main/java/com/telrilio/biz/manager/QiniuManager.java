/*
 * Uploads a file in two steps. upload first calls onStart, then asks the server API for a token of
 * the given type; when a token arrives it hands the file to put, which sends it with the Qiniu
 * UploadManager. getUploadManager keeps one UploadManager together with the host it was built for,
 * and rebuilds it when the Env upload host changes; both steps run under the instance lock. Each
 * branch shown ends in onSuccess or onFailure.
 */
package com.telrilio.biz.manager;

import android.content.Context;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrilio.base.Env;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.pojo.UploadToken;

import org.json.JSONObject;

import java.io.File;

/**
 * File uploads over the Qiniu SDK. A file goes up with a token the server hands out for its type
 * (CommonApi.getUploadToken), to the upload host Env.getEnv().SERVER_UPLOAD; the server links the
 * file to the user.
 */
public class QiniuManager {

    /** The token type of the profile video. */
    static final int TYPE_VIDEO = 70;

    private static QiniuManager instance;

    /**
     * Built lazily by getUploadManager and replaced, not reused, when the upload host changes.
     */
    private UploadManager uploadManager;
    /**
     * The host uploadManager was built for; it is compared with the Env host on every call.
     */
    private String uploadHost;

    /** Runs on the main thread: onStart, then onSuccess or onFailure, once per file. */
    public interface QiniuCallback {
        void onStart();

        void onSuccess(File file);

        void onFailure();
    }

    public static synchronized QiniuManager getInstance() {
        if (instance == null) {
            instance = new QiniuManager();
        }
        return instance;
    }

    /**
     * The SDK's UploadManager, pointed at Env's upload host. Every file goes as one form POST there
     * (no chunked upload), and the SDK's own upload statistics stay off.
     */
    public synchronized UploadManager getUploadManager() {
        String host = Env.getEnv().SERVER_UPLOAD;
        if (uploadManager == null || !host.equals(uploadHost)) {
            // These are static SDK settings, so they apply to the whole process and not only to
            // this manager.
            Config.isRecord = false;
            Config.isUpload = false;
            Configuration configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host.replaceFirst("^https?://", "")}))
                    .useHttps(host.startsWith("https://"))
                    .putThreshhold(Integer.MAX_VALUE)
                    .build();
            uploadManager = new UploadManager(configuration);
            uploadHost = host;
        }
        return uploadManager;
    }

    /** Uploads the profile video. */
    public void upload(Context context, File file, QiniuCallback callback) {
        upload(context, file, TYPE_VIDEO, callback);
    }

    /** Uploads file with a token of type (0 = album photo, 1 = avatar). */
    public void upload(Context context, final File file, int type, final QiniuCallback callback) {
        // Fires synchronously on the calling thread, before any network work.
        callback.onStart();
        // file.getName() is evaluated here, so a null file throws before any request is made; the
        // name goes out with the token request.
        ApiFactory.getInstance().getApi(CommonApi.class).getUploadToken(type, 0, file.getName())
                .enqueue(new ApiCallback<UploadToken>(UploadToken.class) {
                    @Override
                    public void onSuccess(UploadToken token) {
                        // A reply without a token ends in onFailure and no upload starts.
                        if (token == null) {
                            callback.onFailure();
                        } else {
                            put(file, token, callback);
                        }
                    }

                    // Both failure kinds lead to the same onFailure, and the message is dropped.
                    @Override
                    protected void onFailure(String msg) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onError(String msg) {
                        callback.onFailure();
                    }
                });
    }

    private void put(final File file, UploadToken token, final QiniuCallback callback) {
        // token.key names the stored object and token.uploadtoken authorises the put. The trailing
        // null leaves the SDK's default upload options in place.
        getUploadManager().put(file, token.key, token.uploadtoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A missing ResponseInfo counts as failure. The response JSON is ignored, and
                // onSuccess gets back the same File that was passed in.
                if (info != null && info.isOK()) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure();
                }
            }
        }, null);
    }
}
