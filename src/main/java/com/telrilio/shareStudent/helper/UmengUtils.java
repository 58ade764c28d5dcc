/*
 * Opens the system chooser to share a link as plain text.
 */
package com.telrilio.shareStudent.helper;

import android.app.Activity;
import android.content.Intent;

/** Sharing, through Android's own share sheet. */
public class UmengUtils {

    /** Shares a link with its title and text; the icon and extra are not used by the share sheet. */
    public static void shareWeb(Activity activity, String title, String content, String url, int iconRes, String extra) {
        // Content and url are joined with a single space in EXTRA_TEXT; title fills both
        // EXTRA_SUBJECT and the chooser's heading.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
