/*
 * Fragment base that reads its own copy of the stored user in onCreate. It keeps at most one
 * loading dialog, in a field shared by showLoading and hideLoading, and isPageInvalid keeps a
 * dialog from being built for a detached fragment or a finishing activity.
 */
package com.telrilio.biz.core;

import android.app.Activity;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.R;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;

/** A Fragment (with the base library's toasts) with the logged-in user and one loading dialog. */
public abstract class BaseFragment extends com.telrilio.base.fragment.BaseFragment {

    /** The logged-in user (this screen's own copy from UserManager), read in onCreate. */
    protected User currentUser;

    private MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; null when no user is stored.
        currentUser = UserManager.getInstance().getUser();
    }

    /** True when the fragment is detached, its activity gone or finishing, or it has no view. */
    protected boolean isPageInvalid() {
        Activity activity = getActivity();
        // getView() is null before onCreateView returns and after the view is destroyed, so such a
        // fragment also counts as invalid.
        return !isAdded() || activity == null || activity.isFinishing() || getView() == null;
    }

    protected void showLoading() {
        // Unlike BaseActivity, a call while a dialog is showing does nothing, and the text is
        // always the list_loading string.
        if (isPageInvalid() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.list_loading)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /** Closes the loading dialog; safe when none is showing. */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared in every case, so the next showLoading creates a new dialog.
        loadingDialog = null;
    }
}
