/*
 * Connects a TabMeFragment to its inflated layout. It fills the fragment's six text and avatar
 * fields by id and puts a debounced click listener on each of eight menu views. Every listener
 * forwards the tapped View to the fragment's onClick. The eight menu views are held here only so
 * unbind can take their listeners off. unbind may be called only once; it releases the fragment
 * and clears everything it set.
 */
package com.telrilio.videochat.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.base.widget.AvatarView;
import com.telrilio.videochat.teacher.R;

public class TabMeFragment_ViewBinding implements Unbinder {

  /**
   * Non-null between construction and unbind; unbind treats null here as a sign of a second call
   * and rejects it.
   */
  private TabMeFragment target;

  /**
   * None of these eight views gets a field on the fragment, so these references are the only way
   * this class can later remove their listeners.
   */
  private View myProfileView;

  private View myEarningsView;

  private View myMemosView;

  private View earningsRankingView;

  private View myReviewsView;

  private View chatHistoryView;

  private View helpView;

  private View settingsView;

  @UiThread
  public TabMeFragment_ViewBinding(final TabMeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes the lookup throw, and the quoted text names
    // the field in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTv'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", AvatarView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.earningsTv = Utils.findRequiredViewAsType(source, R.id.earnings_tv, "field 'earningsTv'", TextView.class);
    target.memosTv = Utils.findRequiredViewAsType(source, R.id.memos_tv, "field 'memosTv'", TextView.class);
    // Menu views are looked up only for their click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.my_profile, "method 'onClick'");
    myProfileView = view;
    // Debounced: taps that arrive before the listener re-enables itself are dropped, and onClick
    // picks its action from the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_earnings, "method 'onClick'");
    myEarningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_memos, "method 'onClick'");
    myMemosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.earnings_ranking, "method 'onClick'");
    earningsRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_reviews, "method 'onClick'");
    myReviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_history, "method 'onClick'");
    chatHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  public void unbind() {
    TabMeFragment target = this.target;
    // A repeated call throws here instead of failing on the field writes that follow.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.priceTv = null;
    target.earningsTv = null;
    target.memosTv = null;

    // Detaching each listener breaks the link from these views back to the fragment, which the
    // anonymous listeners capture.
    myProfileView.setOnClickListener(null);
    myProfileView = null;
    myEarningsView.setOnClickListener(null);
    myEarningsView = null;
    myMemosView.setOnClickListener(null);
    myMemosView = null;
    earningsRankingView.setOnClickListener(null);
    earningsRankingView = null;
    myReviewsView.setOnClickListener(null);
    myReviewsView = null;
    chatHistoryView.setOnClickListener(null);
    chatHistoryView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
