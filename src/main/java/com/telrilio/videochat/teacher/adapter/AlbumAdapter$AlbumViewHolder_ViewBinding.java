/*
 * Binds the album item holder's photo_iv and checked_iv fields to the iv_photo ImageView and the
 * iv_checked CheckBox in the item view, and nulls both fields on unbind. The lookups run in the
 * constructor and fail fast if a view is missing or has the wrong type. A second unbind call
 * throws, because target is cleared before the fields are.
 */
package com.telrilio.videochat.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class AlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.AlbumViewHolder target;

  @UiThread
  public AlbumAdapter$AlbumViewHolder_ViewBinding(AlbumAdapter.AlbumViewHolder target, View source) {
    this.target = target;

    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo_iv'", ImageView.class);
    // The holder's check box must be a CheckBox, because AlbumAdapter reads and sets its checked
    // state.
    target.checked_iv = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'checked_iv'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.AlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_iv = null;
    target.checked_iv = null;
  }
}
