/*
 * Gives every screen a shared frame: a Toolbar over a content area, the init hooks run in a fixed
 * order, the user copy, toasts and a single loading dialog. Every setContentLayout overload ends
 * in the four-argument form. That form installs the frame and is the only place mToolbar is
 * assigned, so anything touching mToolbar needs initLayout to have called one of them. The loading
 * dialog lives in one field shared by showLoading, hideLoading and onDestroy, and onDestroy closes
 * it before the activity goes. Toolbar menu taps reach onMenuItemClick, which subclasses override.
 */
package com.telrilio.biz.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.R;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.ToastUtil;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;

/**
 * The base screen: a layout under a Toolbar, the init hooks, the logged-in user, toasts and one
 * loading dialog.
 *
 * <p>onCreate reads {@link #currentUser}, then runs {@link #initLayout()} (which calls one
 * setContentLayout overload), {@link #bindViews()}, {@link #initViews()} and {@link #initData()}.
 */
public abstract class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /** A Toolbar with the back arrow (finish()). */
    public static final int MODE_BACK = 0;
    /** No Toolbar (splash, the tab host, full-screen video). */
    public static final int MODE_NO_TOOLBAR = 2;
    /** A Toolbar without the back arrow (login, the root screen). */
    public static final int MODE_NO_BACK = 3;

    /** The logged-in user (this screen's own copy from UserManager), or null when logged out. */
    protected User currentUser;
    /**
     * Null until a setContentLayout overload runs. It stays non-null in MODE_NO_TOOLBAR too,
     * because that mode only hides it, so title calls after initLayout need no null check.
     */
    protected Toolbar mToolbar;

    /**
     * The dialog that showLoading created, or null before the first show and after hideLoading has
     * run.
     */
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initLayout so every hook that follows can use currentUser; it is null when
        // no user is stored.
        currentUser = UserManager.getInstance().getUser();
        initLayout();
        // bindViews follows initLayout because the views it finds exist only after a
        // setContentLayout call has inflated them.
        bindViews();
        initViews();
        initData();
    }

    /** Sets the layout with one setContentLayout overload. */
    protected abstract void initLayout();

    /** Binds the views (runs before initViews). */
    protected void bindViews() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setContentLayout(int layoutResId, int titleResId) {
        setContentLayout(layoutResId, titleResId, 0, MODE_BACK);
    }

    protected void setContentLayout(int layoutResId, String title) {
        // The -1 skips the resource title. mToolbar was assigned by the four-argument call, so
        // setting the string title right after it works.
        setContentLayout(layoutResId, -1, 0, MODE_BACK);
        mToolbar.setTitle(title);
    }

    protected void setContentLayout(int layoutResId, int titleResId, int mode) {
        setContentLayout(layoutResId, titleResId, 0, mode);
    }

    /**
     * Shows layoutResId under the Toolbar. titleResId -1 means no title, menuResId 0 no menu; mode
     * is one of the MODE_* values.
     */
    protected void setContentLayout(int layoutResId, int titleResId, int menuResId, int mode) {
        // Installs the base frame and replaces any earlier content, so a second setContentLayout
        // call rebuilds both the Toolbar and the content.
        super.setContentView(R.layout.biz_activity_base);
        ViewGroup content = (ViewGroup) findViewById(R.id.biz_content);
        // attachToRoot true adds the screen's layout as a child of the biz_content container.
        LayoutInflater.from(this).inflate(layoutResId, content, true);
        mToolbar = (Toolbar) findViewById(R.id.biz_toolbar);
        if (titleResId != -1) {
            mToolbar.setTitle(titleResId);
        }
        if (menuResId != 0) {
            mToolbar.inflateMenu(menuResId);
        }
        // The listener is set even when there is no menu; unless a subclass overrides
        // onMenuItemClick, taps return false.
        mToolbar.setOnMenuItemClickListener(this);
        // Any other mode, MODE_NO_BACK included, matches neither branch: mode 3, for example,
        // leaves the Toolbar visible with no navigation icon.
        if (mode == MODE_NO_TOOLBAR) {
            mToolbar.setVisibility(View.GONE);
        } else if (mode == MODE_BACK) {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false tells the Toolbar the item was not handled.
        return false;
    }

    protected void showToast(int resId) {
        ToastUtil.show(this, getString(resId));
    }

    protected void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected void showLoading() {
        showLoading(getString(R.string.list_loading));
    }

    /** Shows the loading dialog with msg; a second call changes the text of the one showing. */
    protected void showLoading(String msg) {
        // No dialog is built once the activity is finishing or destroyed, so a reply that arrives
        // late shows nothing.
        if (isActivityFinished()) {
            return;
        }
        // A call while one dialog is showing only swaps its text: showLoading("A") then
        // showLoading("B") leaves one dialog reading B.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setContent(msg);
            return;
        }
        // progress(true, 0) gives an indeterminate spinner. cancelable(false) keeps back presses
        // and outside taps from closing it, so only hideLoading does.
        loadingDialog = new MaterialDialog.Builder(this)
                .content(msg)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /** Closes the loading dialog; safe when none is showing. */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared in every case, so the next showLoading builds a new dialog.
        loadingDialog = null;
    }

    /** True once the activity is finishing or destroyed: late replies are dropped then. */
    protected boolean isActivityFinished() {
        // isDestroyed exists from API level 17.
        return isFinishing() || isDestroyed();
    }

    /** Names this screen (or its current tab) for page analytics. */
    protected void setPageName(String name) {
        // Only writes a debug log line with the name.
        LogUtil.d("page " + name);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the dialog window is dismissed while its activity still
        // exists.
        hideLoading();
        super.onDestroy();
    }
}
