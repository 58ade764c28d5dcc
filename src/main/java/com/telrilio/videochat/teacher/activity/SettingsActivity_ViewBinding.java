/*
 * Binds SettingsActivity's three text views and attaches click listeners. The debug label forwards
 * to onClickDebugState, and the reset-password, about, agreement, version and logout rows all
 * forward the tapped view to onJumpActivity. The one-argument constructor searches from the
 * window's decor view. Clickable views are kept in private fields so unbind can detach their
 * listeners; unbind also nulls the activity's view fields and throws on a second call.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * These references exist only so unbind can remove each click listener.
     */
    private View debugStateView;
    private View resetPasswordView;
    private View aboutView;
    private View agreementView;
    private View versionView;
    private View logoutView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Using the decor view lets every id in the content layout be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type fails here with a message naming the field.
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_label, "field 'versionTv'", TextView.class);
        target.newVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'newVersionTv'", TextView.class);
        // The debug label is both a bound field and a click target, so it is cast for the field
        // and also stored for unbind.
        view = Utils.findRequiredView(source, R.id.setting_debug_state, "field 'mSettingDebugStateTv' and method 'onClickDebugState'");
        target.mSettingDebugStateTv = Utils.castView(view, R.id.setting_debug_state, "field 'mSettingDebugStateTv'", TextView.class);
        debugStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDebugState();
            }
        });
        // The five rows share onJumpActivity, which switches on v.getId(), so each listener passes
        // the tapped view through. Debouncing drops rapid repeat taps; for example, a double tap
        // on logout opens one dialog.
        view = Utils.findRequiredView(source, R.id.item_reset_password, "method 'onJumpActivity'");
        resetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpActivity(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about, "method 'onJumpActivity'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpActivity(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_agreement, "method 'onJumpActivity'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpActivity(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_version, "method 'onJumpActivity'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpActivity(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'onJumpActivity'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpActivity(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // Makes unbind one-shot: a second call throws instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are valid only between binding and this point.
        target.versionTv = null;
        target.newVersionTv = null;
        target.mSettingDebugStateTv = null;

        // Each listener is removed before its reference is dropped, so no view still calls into
        // the unbound activity.
        debugStateView.setOnClickListener(null);
        debugStateView = null;
        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        versionView.setOnClickListener(null);
        versionView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
