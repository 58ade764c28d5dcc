/*
 * Removes the IM module's temporary images from the app cache directory.
 */
package com.telrilio.imchat.util;

import com.telrilio.base.AppContext;

import java.io.File;

/** The IM module's temporary image files. */
public class URIUtil {

    /** Deletes the temporary images BitmapUtil saved. */
    public static void clear() {
        // A null app context, or a cache directory that cannot be listed, leaves files null, and
        // nothing is deleted.
        File[] files = AppContext.getAppContext() == null ? null : AppContext.getAppContext().getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(BitmapUtil.PREFIX)) {
                    // Only files carrying BitmapUtil's prefix are touched; the result of delete is
                    // ignored, so a file that cannot be removed stays.
                    f.delete();
                }
            }
        }
    }
}
