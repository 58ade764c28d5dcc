package cn.jiguang.api;

import android.content.Context;

/**
 * Stand-in for the JCore SDK's interface (not served by any registry): the resume/pause
 * bookkeeping of the app's screens, which the SDK reports as app use.
 */
public class JCoreInterface {

    private static int resumed;

    public static void onResume(Context activity) {
        resumed++;
    }

    public static void onPause(Context activity) {
        resumed = Math.max(0, resumed - 1);
    }
}
