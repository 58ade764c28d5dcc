/*
 * Wires a TabHomeFragment to its inflated layout. The constructor looks up fourteen views by id
 * and stores each in the fragment's matching field. It also puts debounced click listeners on four
 * views, and each listener forwards the tapped View to the fragment's single onClick. Those four
 * clickable views are kept here so that unbind can detach their listeners later. unbind may run
 * only once after construction; it drops the fragment reference and every field it set.
 */
package com.telrilio.videochat.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;
import com.tools.widget.RedTipTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabHomeFragment_ViewBinding implements Unbinder {

  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private TabHomeFragment target;

  /**
   * Held only so unbind can remove the listener set on it; the same holds for the three view
   * fields below.
   */
  private View ruleView;

  private View toggleStateView;

  private View appShareView;

  private View fansLayoutView;

  @UiThread
  public TabHomeFragment_ViewBinding(final TabHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the given
    // class, and the quoted description names the field in that error.
    target.blurIv = Utils.findRequiredViewAsType(source, R.id.blur_iv, "field 'blurIv'", ImageView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
    target.crownIv = Utils.findRequiredViewAsType(source, R.id.crown_iv, "field 'crownIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // The description names both the field and the onClick method because this one view serves as
    // both.
    view = Utils.findRequiredView(source, R.id.rule_layout, "field 'ruleLayout' and method 'onClick'");
    // castView checks the type of the view already found instead of searching the hierarchy again.
    target.ruleLayout = Utils.castView(view, R.id.rule_layout, "field 'ruleLayout'", RelativeLayout.class);
    ruleView = view;
    // Debounced, so repeated taps arriving before the listener re-enables itself are dropped;
    // onClick tells the views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.user_grade, "field 'gradeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_state, "field 'togglestateTv' and method 'onClick'");
    target.togglestateTv = Utils.castView(view, R.id.toggle_state, "field 'togglestateTv'", TextView.class);
    toggleStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.totalhoursTv = Utils.findRequiredViewAsType(source, R.id.totalhours_tv, "field 'totalhoursTv'", TextView.class);
    target.ratingTv = Utils.findRequiredViewAsType(source, R.id.rating_tv, "field 'ratingTv'", TextView.class);
    target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", RedTipTextView.class);
    target.explistview = Utils.findRequiredViewAsType(source, R.id.explistview_home, "field 'explistview'", PinnedHeaderExpandableListView.class);
    target.courseLayout = Utils.findRequiredViewAsType(source, R.id.course_layout, "field 'courseLayout'", LinearLayout.class);
    target.verifyTv = Utils.findRequiredViewAsType(source, R.id.verify_tv, "field 'verifyTv'", TextView.class);
    // app_share and fans_layout get listeners but no field on the fragment, so only the references
    // in this class keep them.
    view = Utils.findRequiredView(source, R.id.app_share, "method 'onClick'");
    appShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_layout, "method 'onClick'");
    fansLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  public void unbind() {
    TabHomeFragment target = this.target;
    // Nulling target right after this check makes any later call fail here rather than on the
    // field writes below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blurIv = null;
    target.headerLayout = null;
    target.avatarIv = null;
    target.crownIv = null;
    target.nameTv = null;
    target.ruleLayout = null;
    target.gradeTv = null;
    target.togglestateTv = null;
    target.totalhoursTv = null;
    target.ratingTv = null;
    target.fansTv = null;
    target.explistview = null;
    target.courseLayout = null;
    target.verifyTv = null;

    // Removing the listeners means these views no longer hold the anonymous listeners, which
    // capture the fragment.
    ruleView.setOnClickListener(null);
    ruleView = null;
    toggleStateView.setOnClickListener(null);
    toggleStateView = null;
    appShareView.setOnClickListener(null);
    appShareView = null;
    fansLayoutView.setOnClickListener(null);
    fansLayoutView = null;
  }
}
