/*
 * Fragment base that sends loading dialogs and toasts through UIHelper and ToastUtil, and ends the
 * host activity. Each call checks getActivity() first, so one made after the fragment has detached
 * does nothing rather than passing a null context.
 */
package com.telrilio.base.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telrilio.base.utils.ToastUtil;
import com.telrilio.base.utils.UIHelper;

/** A Fragment with the loading dialog and toasts. */
public abstract class BaseFragment extends Fragment {

    /**
     * Goes through UIHelper's single shared dialog, so it replaces any loading dialog already
     * showing, even one another screen opened.
     */
    protected void showDialogLoading(String text) {
        if (getActivity() != null) {
            UIHelper.showDialogLoading(getActivity(), text);
        }
    }

    /**
     * Needs no activity check: UIHelper keeps the dialog itself and does nothing when none is
     * showing.
     */
    protected void dismissDialogLoading() {
        UIHelper.dismissDialogLoading();
    }

    /**
     * getString needs an attached fragment, so the check also guards the resource lookup.
     */
    protected void showToast(int resId) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), getString(resId));
        }
    }

    protected void showToast(String msg) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), msg);
        }
    }

    /** Finishes the host activity, if one is attached. */
    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
