/*
 * Looks up RankingActivity's tab layout and view pager by id and stores them in its fields.
 * unbind() clears both fields and may run only once.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target, View source) {
    this.target = target;

    // Both lookups throw IllegalStateException if the id is missing or the view is of another
    // class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.ranking_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ranking_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    // A second unbind() throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
