/*
 * Stacks loading, error and empty layouts over a content child declared in XML, and each show
 * method makes one of the four visible and hides the others. The constructor inflates the three
 * state layouts and wires their buttons to the retry and empty-click listeners. onFinishInflate
 * takes the first child as content and adds the three state views after it. Once showContent has
 * run, the active flag blocks showLoading and showError, while the empty-state methods still
 * switch views.
 */
package com.dorlaria.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrilio.base.R;
import com.dorlaria.OnClickEmptyListener;
import com.dorlaria.OnRetryListener;

public class EmptyView extends RelativeLayout {

    /**
     * Starts true and is set to false only by showContent; nothing here sets it back.
     */
    private boolean active = true;

    private OnRetryListener retryListener;
    private OnClickEmptyListener emptyClickListener;

    private View loadingView;
    private View errorView;
    private View emptyView;
    private View contentView;

    private TextView emptyText;
    private ImageView emptyIcon;
    private TextView actionButton;

    private Context context;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot false, so the views only exist at this point, and
        // onFinishInflate is what adds them as children.
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_simple_loading, this, false);
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_simple_empty, this, false);
        emptyText = ((TextView) emptyView.findViewById(R.id.empty_text));
        emptyIcon = ((ImageView) emptyView.findViewById(R.id.empty_icon));
        actionButton = ((TextView) emptyView.findViewById(R.id.btn_action));

        // Clicks on the action button are dropped while no empty-click listener is set.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyClickListener != null) {
                    emptyClickListener.onClickEmpty();
                }
            }
        });

        errorView = LayoutInflater.from(context).inflate(R.layout.layout_simple_error, this, false);
        errorView.findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no retry listener the click does nothing; with one, the loader is made
                // visible before onRetry is called.
                if (retryListener != null) {
                    showLoading();
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * 显示loading布局
     */
    public boolean showLoading() {
        // Returns the active flag so the caller can tell whether the loader was actually shown.
        if (active) {
            loadingView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }
        return active;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    /**
     * 显示错误布局
     */
    public void showError() {
        if (active) {
            loadingView.setVisibility(GONE);
            contentView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示内容布局
     */
    public void showContent() {
        // Turning active off here means later showLoading and showError calls leave the views
        // untouched.
        active = false;
        loadingView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    /**
     * 显示空布局
     * @param emptyTip 空提示语
     * @param actionText 空布局点击事件文字
     * @param imgResId img图标
     */
    public void showEmpty(String emptyTip, String actionText, @DrawableRes int imgResId) {
        // Views are switched first and then text, button and icon are filled in; unlike
        // showLoading and showError, the active flag is not checked.
        showEmptyState();
        emptyText.setText(emptyTip);
        // Null or empty action text hides the button, and the shorter overloads rely on this by
        // passing an empty string.
        if (TextUtils.isEmpty(actionText)) {
            actionButton.setVisibility(GONE);
        }else {
            actionButton.setText(actionText);
            actionButton.setVisibility(VISIBLE);
        }
        // Zero means no icon, which the one-argument overload passes; any other id is loaded
        // through AppCompatResources, which also handles vector drawables on older platforms.
        if (imgResId == 0) {
            emptyIcon.setVisibility(GONE);
        }else {
            emptyIcon.setVisibility(VISIBLE);
            emptyIcon.setImageDrawable(AppCompatResources.getDrawable(context, imgResId));
        }
    }

    /**
     * 显示空布局
     * @param emptyTip 空提示语
     * @param imgResId img图标
     */
    public void showEmpty(String emptyTip, @DrawableRes int imgResId) {
        showEmpty(emptyTip, "", imgResId);
    }

    /**
     * 显示空布局
     * @param emptyTip 空提示语
     */
    public void showEmpty(String emptyTip) {
        showEmpty(emptyTip, "", 0);
    }

    /**
     * 显示空布局
     */
    public void showEmptyState() {
        loadingView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }



    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 设置空布局点击事件
     */
    public void setOnClickEmptyListener(OnClickEmptyListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from XML becomes the content view, and every show method uses it, so one
        // must be declared and inflation must have finished before any state is shown.
        contentView = getChildAt(0);

        // Added after the content child, so they draw above it in the RelativeLayout.
        addView(loadingView);
        addView(errorView);
        addView(emptyView);
    }

}
