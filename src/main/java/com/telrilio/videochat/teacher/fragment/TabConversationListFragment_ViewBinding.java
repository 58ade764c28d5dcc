/*
 * Binds the toolbar title and the conversation list of a TabConversationListFragment from its
 * inflated layout, and clears both fields again in unbind.
 */
package com.telrilio.videochat.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class TabConversationListFragment_ViewBinding implements Unbinder {
  private TabConversationListFragment target;

  @UiThread
  public TabConversationListFragment_ViewBinding(TabConversationListFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has the wrong type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.news_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabConversationListFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.listView = null;
  }
}
