/*
 * Binds the add tile holder's photo_iv field to the ImageView with id iv_photo inside the holder's
 * item view, and clears that field again on unbind. The constructor looks the view up at once and
 * fails if it is missing or not an ImageView. unbind may run only once, because it clears target
 * first.
 */
package com.telrilio.videochat.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class AlbumAdapter$AlbumAddViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.AlbumAddViewHolder target;

  @UiThread
  public AlbumAdapter$AlbumAddViewHolder_ViewBinding(AlbumAdapter.AlbumAddViewHolder target, View source) {
    this.target = target;

    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.AlbumAddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_iv = null;
  }
}
