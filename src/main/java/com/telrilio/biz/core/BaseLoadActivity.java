/*
 * Wraps a screen's layout in biz_activity_load, which holds a content container, a progress view
 * and an error view. setLoadContentLayout must run first because it finds all three views. After
 * that, showContent and showLoadError make either the content or the error view visible, and both
 * always hide the progress view.
 */
package com.telrilio.biz.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrilio.base.R;

/** A screen whose content loads first: it shows a loading state, then the content or an error. */
public abstract class BaseLoadActivity extends BaseActivity {

    private View contentView;
    private View progressView;
    private View errorView;

    /** Like setContentLayout; the layout starts hidden behind the loading state. */
    protected void setLoadContentLayout(int layoutResId, int titleResId, int menuResId, int mode) {
        setContentLayout(R.layout.biz_activity_load, titleResId, menuResId, mode);
        contentView = findViewById(R.id.biz_load_content);
        progressView = findViewById(R.id.biz_load_progress);
        errorView = findViewById(R.id.biz_load_error);
        // contentView must be a ViewGroup, because the screen's layout is inflated into it.
        LayoutInflater.from(this).inflate(layoutResId, (ViewGroup) contentView, true);
    }

    protected void showContent() {
        showState(contentView);
    }

    protected void showLoadError() {
        showState(errorView);
    }

    private void showState(View shown) {
        contentView.setVisibility(shown == contentView ? View.VISIBLE : View.GONE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
    }
}
