/*
 * Runs QiniuManager uploads against LocalServer, which stands in for both the API and the upload
 * host. A successful upload first posts for a token of the given type. It then sends the file
 * together with the returned key and upload token, and calls back onSuccess on the main thread.
 * onStart is delivered synchronously from upload. A refused token, or a 404 from the upload path,
 * ends in onFailure.
 */
package com.telrilio.biz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.telrilio.base.AppContext;
import com.telrilio.biz.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An upload asks the server for a token of its type, then puts the file to Env's upload host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class QiniuManagerTest {

    private LocalServer server;
    /**
     * Copy-on-write list because callbacks may add to it while the polling condition reads its
     * size.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private QiniuManager.QiniuCallback recorder() {
        return new QiniuManager.QiniuCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess(File file) {
                // Records whether onSuccess ran on the main looper, asserted below.
                calls.add("success " + file.getName() + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        };
    }

    @Test
    public void uploadReachesTheUploadHostAndCallsBack() throws Exception {
        // The upload token has three colon-separated parts, the last a URL-safe Base64 JSON policy
        // with a scope and a deadline.
        String policy = Base64.getUrlEncoder().encodeToString(
                "{\"scope\":\"photos\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8));
        server.replies.put("/common/getUploadToken",
                LocalServer.ok("{\"key\":\"k-1\",\"uploadtoken\":\"ak:sig:" + policy + "\"}"));
        // The upload itself goes to the /upload path of the same local server.
        server.replies.put("/upload", "{\"key\":\"k-1\"}");
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.UTF_8));

        // Type 1 is sent in the token request's form as "type=1&".
        QiniuManager.getInstance().upload(AppContext.getAppContext(), file, 1, recorder());
        // onStart has been recorded before any request completes, so it is called directly from
        // upload.
        assertEquals("[start]", calls.toString());
        LocalServer.await(() -> calls.size() == 2);

        assertEquals("success " + file.getName() + " main=true", calls.get(1));
        // The token request comes first; the upload, which must carry the token, the key and the
        // file bytes, comes second.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/common/getUploadToken type=1&"));
        String upload = server.requests.get(1);
        assertTrue(upload, upload.startsWith("/upload "));
        assertTrue(upload, upload.contains("ak:sig:" + policy) && upload.contains("k-1") && upload.contains("JPEG-BYTES"));
    }

    @Test
    public void refusedTokenOrUploadFails() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // A non-zero code with no data counts as a refused token, so no upload request is made.
        server.replies.put("/common/getUploadToken", "{\"code\":1,\"msg\":\"no\"}");
        // This upload call passes no type, and its token request carries type=70.
        QiniuManager.getInstance().upload(AppContext.getAppContext(), file, recorder());
        LocalServer.await(() -> calls.size() == 2);
        assertEquals("[start, failure]", calls.toString());
        assertTrue(server.requests.get(0).startsWith("/common/getUploadToken type=70&"));

        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"v\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8));
        // Now the token is granted, but this test's server has no /upload reply, so the upload
        // gets a 404 and fails.
        server.replies.put("/common/getUploadToken", LocalServer.ok("{\"key\":\"k\",\"uploadtoken\":\"ak:sig:" + policy + "\"}"));
        calls.clear();
        QiniuManager.getInstance().upload(AppContext.getAppContext(), file, recorder());
        LocalServer.await(() -> calls.size() == 2);
        assertEquals("the upload host answered 404", "[start, failure]", calls.toString());
    }
}
