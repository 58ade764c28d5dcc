/*
 * Binds RulesActivity's four display views by id and attaches click listeners to the promote,
 * demote and course rows, each forwarding to the activity's single onClick. The one-argument
 * constructor searches the whole window from its decor view. unbind nulls the activity's fields,
 * removes the three listeners, and throws if it is called a second time.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.base.widget.AvatarView;
import com.telrilio.videochat.teacher.R;

public class RulesActivity_ViewBinding implements Unbinder {
    private RulesActivity target;

    /**
     * The clickable rows are kept only so unbind can remove their listeners; the activity has no
     * fields for them.
     */
    private View promoteView;
    private View demoteView;
    private View courseView;

    @UiThread
    public RulesActivity_ViewBinding(RulesActivity target) {
        // The decor view is the window's root, so the lookup finds ids anywhere in the content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RulesActivity_ViewBinding(final RulesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType combines the lookup and the type check; a missing id or a wrong
        // view type fails with a message naming the field.
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", AvatarView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.gradeTv = Utils.findRequiredViewAsType(source, R.id.user_grade, "field 'gradeTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        // All three listeners pass the clicked view to onClick, which picks the page by its id.
        // Debouncing drops rapid repeat taps, so one tap opens one page.
        view = Utils.findRequiredView(source, R.id.promote_tv, "method 'onClick'");
        promoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.demote_tv, "method 'onClick'");
        demoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_tv, "method 'onClick'");
        courseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RulesActivity target = this.target;
        // Makes unbind one-shot: a second call throws rather than dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.nameTv = null;
        target.gradeTv = null;
        target.priceTv = null;

        // Listeners are removed before their references are dropped, so the rows stop calling into
        // the activity.
        promoteView.setOnClickListener(null);
        promoteView = null;
        demoteView.setOnClickListener(null);
        demoteView = null;
        courseView.setOnClickListener(null);
        courseView = null;
    }
}
