package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the JPush SDK's interface (the SDK is not served by any registry): this device's
 * push registration, with the alias the app binds, and the server side's push to an alias, which
 * reaches the app as the broadcast Android delivers for a JPush custom message.
 */
public class JPushInterface {

    /** The broadcast action and extras are this stand-in's own names. */
    public static final String ACTION_MESSAGE_RECEIVED = "push.standin.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "push.standin.MESSAGE";
    public static final String EXTRA_EXTRA = "push.standin.EXTRA";

    private static Context context;
    private static boolean debug;
    private static String alias;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Binds this device to alias; a null or empty alias unbinds it. */
    public static void setAlias(Context ctx, int sequence, String alias) {
        // The binding takes effect at once with no result reported; the SDK binds an alias
        // asynchronously and reports the outcome to the app's receiver.
        JPushInterface.alias = alias == null || alias.isEmpty() ? null : alias;
        if (debug) {
            Log.d("JPush", "alias " + sequence + " " + alias);
        }
    }

    /**
     * The server side: pushes a custom message to alias. It reaches this device's app, as an
     * ACTION_MESSAGE_RECEIVED broadcast in the app's package category, only when the device was
     * initialised and bound to that alias; returns whether it was sent.
     */
    public static boolean pushToAlias(String alias, String message, String extrasJson) {
        if (context == null || JPushInterface.alias == null || !JPushInterface.alias.equals(alias)) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_EXTRA, extrasJson));
        return true;
    }
}
