/*
 * Fills a fan row's avatarView and name fields from the row view passed in, and clears both on
 * unbind.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.base.widget.AvatarView;
import com.telrilio.videochat.teacher.R;

public class FansListActivity$FansViewHolder_ViewBinding implements Unbinder {
  private FansListActivity.FansViewHolder target;

  /**
   * Unlike the activity bindings, this one has no one-argument constructor; the holder's item view
   * is the search root, so ids are found within that row only.
   */
  @UiThread
  public FansListActivity$FansViewHolder_ViewBinding(FansListActivity.FansViewHolder target,
      View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'avatarView'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansListActivity.FansViewHolder target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.name = null;
  }
}
