/*
 * Runs a version check through AppUpdateUtils. It compares the reported code with the installed
 * version code and, for a newer code, shows a dialog that opens the store page. A failure and an
 * error both end in the same toast, and only when the user asked for the check.
 */
package com.telrilio.biz.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.R;
import com.telrilio.base.utils.DeviceUtils;
import com.telrilio.base.utils.ToastUtil;
import com.telrilio.biz.pojo.VersionInfo;

/** The version check: offers the update when the server knows a newer version. */
public class UpdateManager {

    /**
     * Used for the dialog, toasts and startActivity, so it needs to be an Activity for the dialog
     * to show.
     */
    private final Context context;

    /** context: the Activity that shows the dialog. */
    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * type 1 = this app. A newer version opens the update dialog; otherwise silent says nothing,
     * and a check the user asked for (silent false) answers "latest" or that the check failed.
     */
    public void checkUpdate(int type, final boolean silent) {
        new AppUpdateUtils(context).setCallback(new AppUpdateUtils.CheckUpdateCallback() {
            @Override
            public void onSuccess(VersionInfo info) {
                // Example: a server code of 12 against an installed 11 opens the dialog even when
                // silent. A code of 11 against 11 gives the latest toast, but only when silent is
                // false.
                if (info.code > DeviceUtils.getAppVersionCode(context)) {
                    showUpdateDialog();
                } else if (!silent) {
                    ToastUtil.show(context, context.getString(R.string.biz_update_latest));
                }
            }

            @Override
            public void onFailure() {
                // Routes failures to onError, so both show the same failed toast, and only when
                // not silent.
                onError(null);
            }

            @Override
            public void onError(String msg) {
                if (!silent) {
                    ToastUtil.show(context, context.getString(R.string.biz_update_failed));
                }
            }
        }).checkUpdate(type);
    }

    private void showUpdateDialog() {
        // Only the positive button has an action; the negative one just closes the dialog.
        new MaterialDialog.Builder(context)
                .title(R.string.biz_update_title)
                .content(R.string.biz_update_content)
                .positiveText(R.string.biz_update_ok)
                .negativeText(R.string.biz_update_later)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openStore();
                    }
                })
                .show();
    }

    /** Opens the app's page in the app store. */
    private void openStore() {
        // A market: URI built from this package's name; FLAG_ACTIVITY_NEW_TASK lets the start work
        // from a non-Activity context too.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, context.getString(R.string.biz_update_failed));
        }
    }
}
