/*
 * Wires the six views of a BaseMemosFragment.MemosViewHolder row to that holder's fields by
 * resource id, and clears them again on unbind. The constructor fills every field from the given
 * row view. unbind nulls the fields and drops the target, so a second call to unbind throws
 * IllegalStateException.
 */
package com.telrilio.videochat.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class BaseMemosFragment$MemosViewHolder_ViewBinding implements Unbinder {
  private BaseMemosFragment.MemosViewHolder target;

  @UiThread
  public BaseMemosFragment$MemosViewHolder_ViewBinding(BaseMemosFragment.MemosViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the row layout or its view has
    // another type, so a bad layout fails here rather than leaving a null field.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'avatarView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'date'", TextView.class);
    target.item_edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'item_edit'", TextView.class);
    target.item_check = Utils.findRequiredViewAsType(source, R.id.check, "field 'item_check'", TextView.class);
    target.item_click = Utils.findRequiredViewAsType(source, R.id.click_layout, "field 'item_click'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMemosFragment.MemosViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.name = null;
    target.date = null;
    target.item_edit = null;
    target.item_check = null;
    target.item_click = null;
  }
}
