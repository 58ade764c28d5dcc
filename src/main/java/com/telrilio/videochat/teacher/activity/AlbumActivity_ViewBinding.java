/*
 * Binds AlbumActivity's grid, delete bar and delete button from a root view, and undoes this in
 * unbind. The delete button is stored in delete_tv and is also given a debounced listener that
 * calls onClick, so one lookup serves both the field and the click. unbind sets the fields to
 * null, detaches the listener and throws if it is called twice.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  private View albumDeleteView;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // Uses the decor view as the root, so views are found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'mRecyclerView'", RecyclerView.class);
    target.delete_layout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'delete_layout'", LinearLayout.class);
    // Looked up once as a plain View and then cast to TextView for the field; the same instance
    // keeps the click listener.
    view = Utils.findRequiredView(source, R.id.album_delete, "field 'delete_tv' and method 'onClick'");
    target.delete_tv = Utils.castView(view, R.id.album_delete, "field 'delete_tv'", TextView.class);
    albumDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    // Fails on a repeated unbind, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.delete_layout = null;
    target.delete_tv = null;

    albumDeleteView.setOnClickListener(null);
    albumDeleteView = null;
  }
}
