/*
 * Fetches a remote image synchronously into Glide's disk cache and returns the local file path.
 */
package com.telrilio.imchat.jm;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/** Image downloads of the IM module. */
public class GlideUtil {

    /** Downloads url into Glide's cache (blocking: not on the main thread); its path, or null. */
    public static String downloadImage(Context context, String url) {
        try {
            // The application context ties the request to the app's lifecycle rather than to an
            // activity's; get() blocks until the download finishes or fails.
            File file = Glide.with(context.getApplicationContext()).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, from a bad url to an interrupted wait, yields null.
            return null;
        }
    }
}
