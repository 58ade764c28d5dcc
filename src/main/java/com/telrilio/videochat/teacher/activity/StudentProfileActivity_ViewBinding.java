/*
 * Connects StudentProfileActivity's four display views and its message button. Clicks on the
 * message button and on the alias, description and report rows all go to the single
 * onJumpActivity, which switches on the view id. Each clickable view is kept in a field so unbind
 * can remove its click listener. unbind also nulls the activity's view fields and throws if it is
 * called twice.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class StudentProfileActivity_ViewBinding implements Unbinder {
  private StudentProfileActivity target;

  private View messageBtnView;
  private View aliasItemView;
  private View descriptionItemView;
  private View reportItemView;

  @UiThread
  public StudentProfileActivity_ViewBinding(StudentProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentProfileActivity_ViewBinding(final StudentProfileActivity target, View source) {
    this.target = target;

    View view;
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.student_avatar, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'nameTv'", TextView.class);
    target.aliasTv = Utils.findRequiredViewAsType(source, R.id.alias_hint, "field 'aliasTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_hint, "field 'descriptionTv'", TextView.class);
    // One lookup serves both the messageBtn field and the click hook. castView then checks that
    // the view is a Button.
    view = Utils.findRequiredView(source, R.id.message_btn, "field 'messageBtn' and method 'onJumpActivity'");
    target.messageBtn = Utils.castView(view, R.id.message_btn, "field 'messageBtn'", Button.class);
    messageBtnView = view;
    // Clicks go through DebouncingOnClickListener, which calls doClick but ignores a further click
    // posted in the same frame. This keeps a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
    // The alias, description and report rows have no field on the activity. They are found only to
    // attach the click listener, so the description string names the method alone.
    view = Utils.findRequiredView(source, R.id.item_alias, "method 'onJumpActivity'");
    aliasItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_description, "method 'onJumpActivity'");
    descriptionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_report, "method 'onJumpActivity'");
    reportItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.aliasTv = null;
    target.descriptionTv = null;
    target.messageBtn = null;

    // The listeners are removed before the references are dropped, because these fields are this
    // binding's only handles to those views.
    messageBtnView.setOnClickListener(null);
    messageBtnView = null;
    aliasItemView.setOnClickListener(null);
    aliasItemView = null;
    descriptionItemView.setOnClickListener(null);
    descriptionItemView = null;
    reportItemView.setOnClickListener(null);
    reportItemView = null;
  }
}
