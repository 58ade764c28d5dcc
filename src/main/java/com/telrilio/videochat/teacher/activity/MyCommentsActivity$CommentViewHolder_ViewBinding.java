/*
 * Fills the five view fields of a MyCommentsActivity.CommentViewHolder from one comment row,
 * looked up by resource id under source, and clears them again in unbind. Each lookup throws if
 * the id is missing or the view has the wrong class. unbind nulls holder before clearing the
 * fields, so a second call throws IllegalStateException; after it the avatar, name, content,
 * translation and time fields are all null.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class MyCommentsActivity$CommentViewHolder_ViewBinding implements Unbinder {
    private MyCommentsActivity.CommentViewHolder holder;

    @UiThread
    public MyCommentsActivity$CommentViewHolder_ViewBinding(MyCommentsActivity.CommentViewHolder holder, View source) {
        this.holder = holder;

        holder.avatarView = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'avatarView'", ImageView.class);
        holder.nameText = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'nameText'", TextView.class);
        holder.content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'content'", TextView.class);
        holder.translation = Utils.findRequiredViewAsType(source, R.id.item_content_trans, "field 'translation'", TextView.class);
        holder.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommentsActivity.CommentViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.avatarView = null;
        holder.nameText = null;
        holder.content = null;
        holder.translation = null;
        holder.time = null;
    }
}
