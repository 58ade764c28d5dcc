/*
 * Keeps at most one modal, non-cancelable loading dialog in a static field shared by every caller.
 * It also builds determinate progress dialogs, which it does not track.
 */
package com.telrilio.base.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/** The app's modal loading dialog and progress dialogs. */
public class UIHelper {

    /**
     * Shared by every screen, so showing from one screen closes a dialog that another opened.
     */
    private static MaterialDialog loadingDialog;

    /** Shows the one modal loading dialog with text (replacing one already showing). */
    public static void showDialogLoading(Context context, String text) {
        // Closing the current dialog first keeps a second one from being left open with nothing
        // referring to it.
        dismissDialogLoading();
        loadingDialog = new MaterialDialog.Builder(context)
                .content(text)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /** Closes the loading dialog; safe when none is showing. */
    public static void dismissDialogLoading() {
        // The field is cleared before dismissing, so it is already null if the dismiss throws.
        MaterialDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
    }

    /** Shows and returns a determinate progress dialog from 0 to max. */
    public static MaterialDialog showProgressBar(Context context, String title, int max) {
        // The returned dialog is not stored in loadingDialog: the caller owns it, updates its
        // progress and must dismiss it.
        return new MaterialDialog.Builder(context)
                .title(title)
                .progress(false, max, true)
                .show();
    }
}
