/*
 * Copies the header views of Rank4WeekFragment from a source view into the fragment's fields, and
 * clears them again on unbind. Rank4WeekFragment.bindMyRank triggers this through ButterKnife.bind
 * with a freshly inflated header, so source is that header and not the fragment's root view. Each
 * header field is set to the view with the matching id.
 */
package com.telrilio.videochat.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class Rank4WeekFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be nulled; a null value also marks that unbind has already
   * run.
   */
  private Rank4WeekFragment target;

  @UiThread
  public Rank4WeekFragment_ViewBinding(Rank4WeekFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view has another type, so every id here must exist in the header layout.
    target.myAvatarIv = Utils.findRequiredViewAsType(source, R.id.my_image, "field 'myAvatarIv'", ImageView.class);
    target.myNameTv = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myNameTv'", TextView.class);
    target.myScoreTv = Utils.findRequiredViewAsType(source, R.id.my_score, "field 'myScoreTv'", TextView.class);
    target.myMoneyTv = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'myMoneyTv'", TextView.class);
    target.firstAvatarIv = Utils.findRequiredViewAsType(source, R.id.first_image, "field 'firstAvatarIv'", ImageView.class);
    target.secondAvatarIv = Utils.findRequiredViewAsType(source, R.id.second_image, "field 'secondAvatarIv'", ImageView.class);
    target.thirdAvatarIv = Utils.findRequiredViewAsType(source, R.id.third_image, "field 'thirdAvatarIv'", ImageView.class);
    target.firstNameTv = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameTv'", TextView.class);
    target.secondNameTv = Utils.findRequiredViewAsType(source, R.id.second_name, "field 'secondNameTv'", TextView.class);
    target.thirdNameTv = Utils.findRequiredViewAsType(source, R.id.third_name, "field 'thirdNameTv'", TextView.class);
    target.firstMoneyTv = Utils.findRequiredViewAsType(source, R.id.first_money, "field 'firstMoneyTv'", TextView.class);
    target.secondMoneyTv = Utils.findRequiredViewAsType(source, R.id.second_money, "field 'secondMoneyTv'", TextView.class);
    target.thirdMoneyTv = Utils.findRequiredViewAsType(source, R.id.third_money, "field 'thirdMoneyTv'", TextView.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rank_layout, "field 'rankLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Rank4WeekFragment target = this.target;
    // A second unbind throws instead of doing nothing, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the header views be released while the fragment itself stays
    // alive.
    target.myAvatarIv = null;
    target.myNameTv = null;
    target.myScoreTv = null;
    target.myMoneyTv = null;
    target.firstAvatarIv = null;
    target.secondAvatarIv = null;
    target.thirdAvatarIv = null;
    target.firstNameTv = null;
    target.secondNameTv = null;
    target.thirdNameTv = null;
    target.firstMoneyTv = null;
    target.secondMoneyTv = null;
    target.thirdMoneyTv = null;
    target.rankLayout = null;
  }
}
