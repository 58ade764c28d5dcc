/*
 * Decodes images from disk, scales them, and writes them as JPEGs into the app cache directory.
 * Every saved file carries a shared prefix, so URIUtil.clear can find and delete it later.
 */
package com.telrilio.imchat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telrilio.base.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Images of the IM module: load, scale, and save as JPEG into the cache folder. */
public class BitmapUtil {

    /** Temporary files start with this; URIUtil.clear deletes them. */
    static final String PREFIX = "imchat_";

    /** Null if the file cannot be decoded. */
    public static Bitmap loadImage(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // Scales to exactly width by height with filtering; the aspect ratio is not preserved.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The saved file's path; null for no bitmap or a write error. */
    public static String saveToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // System.nanoTime in the name gives each save a fresh file; the prefix is what URIUtil
        // matches on.
        File file = new File(AppContext.getAppContext().getCacheDir(), PREFIX + System.nanoTime() + ".jpg");
        // try-with-resources closes the stream on both the success and the error path.
        try (OutputStream out = new FileOutputStream(file)) {
            // Encodes at JPEG quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
