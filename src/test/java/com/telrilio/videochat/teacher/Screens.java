/*
 * Test helpers that drive the teacher app under Robolectric against an in-process stub server.
 * server() must run before the Application is created, because it publishes the server's URL and
 * socket port as system properties. After a tap, settle() and waitFor() alternate between running
 * the main looper and checking a condition, so callbacks from network threads get delivered.
 * next() then picks up the activity the app started, and texts() and show() report what that
 * screen displays.
 */
package com.telrilio.videochat.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrilio.base.api.ApiFactory;
import com.telrilio.stubs.server.StubServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app as Android would under Robolectric: the server replacement in-process, the main
 * looper run until the server's answers have arrived, the activity each screen starts, and what
 * a screen shows (its visible texts, and a PNG of it under target/screens).
 */
public final class Screens {

    /**
     * Static, so every call in one sandbox's class loader reuses the same server instead of
     * binding a new one.
     */
    private static StubServer server;

    private Screens() {
    }

    /**
     * Starts the server replacement once per Robolectric sandbox and points Env's setting at it;
     * call it before the Application is created.
     */
    public static StubServer server() {
        // Only the first call starts the server; later calls keep the running instance.
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                // Wrapped unchecked so that @BeforeClass methods can call this without declaring
                // IOException.
                throw new IllegalStateException(e);
            }
        }
        // The properties are rewritten on every call, so each call publishes the running server's
        // values again.
        System.setProperty(StubServer.SERVER_PROPERTY, server.baseUrl());
        System.setProperty(StubServer.SOCKET_PROPERTY, String.valueOf(server.socketPort()));
        return server;
    }

    /** Waits until no API call is in flight and the callbacks of those done have run. */
    public static void settle() throws ReflectiveOperationException {
        // ApiFactory's private "client" field is read by reflection; a rename throws
        // NoSuchFieldException, which settle declares.
        Field client = ApiFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(ApiFactory.getInstance())).dispatcher();
        // Running plus queued calls must both be zero; for example, one running call and zero
        // queued keeps the loop going.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // One more idle runs the callbacks that the last finished call posted after the check
        // passed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, giving the server's answers up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline of 10000 ms; each round idles the main looper first, because
        // callbacks posted from network threads run only when it is idled.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The condition is checked before the deadline, so a condition that turns true on
                // the final round still passes. With 20 ms sleeps this allows roughly 500 rounds.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // AssertionError is an Error, not an Exception, so a timeout passes through untouched.
            // Runtime exceptions are rethrown as they are, and checked ones, including
            // InterruptedException, are wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /** A tap, and the main looper run after it (ButterKnife takes one click a frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the app asked Android to start last, created and shown. */
    public static <T extends Activity> T next(Class<T> expected) {
        // Robolectric removes the returned intent from its record of started activities, so a
        // later call will not see it again.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is null when nothing was started; the message then reads "started null".
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getName() + " but started " + intent);
        }
        // The activity is built with the very intent the app sent, so its extras reach it, and
        // setup() takes it through create, start and resume to visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first walk: a view that is not shown returns early, skipping its whole subtree, and
     * empty texts are left out.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's activity and texts and saves its picture as target/screens/name.png. */
    public static void show(Activity activity, String name) throws IOException {
        // Idling first lets pending posts and layout run before the screen is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[screen] " + name + ": " + activity.getClass().getSimpleName() + " " + texts(activity));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory; an existing PNG of the same name is
        // overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
