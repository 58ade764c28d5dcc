/*
 * Connects a ProfileActivity to the views of its layout using ButterKnife. The constructor looks
 * up fourteen views by id and stores them in the activity's fields. It also attaches click
 * listeners to ten views, and all ten forward to the activity's single onJump(View) handler. The
 * binding keeps its own reference to each clicked view so that unbind() can later detach those
 * listeners, clear the fields and drop the activity. The constructor must run after the layout is
 * in place, and unbind() may run only once.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null after unbind(), and that is how a repeated unbind() is
   * detected.
   */
  private ProfileActivity target;

  /**
   * Each of these ten fields holds a view that was given a click listener, kept only so unbind()
   * can remove that listener. Three of them (add_album, album_layout, item_name) are also stored
   * in activity fields; the other seven are held only here.
   */
  private View viewAddAlbum;

  private View viewAlbumLayout;

  private View viewItemName;

  private View viewItemProfileAvatar;

  private View viewItemGender;

  private View viewItemArea;

  private View viewItemProfession;

  private View viewIntroduceLayout;

  private View viewItemSkype;

  private View viewItemProfileVideo;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity
    // hierarchy. Calling this before the content view is set makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field where
    // there is one, remembered in a private field, and then given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class. The quoted description names the field in that message.
    target.uncompleteTv = Utils.findRequiredViewAsType(source, R.id.uncomplete_notice, "field 'uncompleteTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // If add_album is missing from the layout, the exception message names both the field and the
    // onJump method that depend on it.
    view = Utils.findRequiredView(source, R.id.add_album, "field 'add_album' and method 'onJump'");
    target.add_album = Utils.castView(view, R.id.add_album, "field 'add_album'", ImageView.class);
    viewAddAlbum = view;
    // The debouncing listener suppresses clicks arriving in rapid succession. It passes on the
    // view that was clicked, and onJump must tell the ten views apart by id because they all share
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_layout, "field 'album_layout' and method 'onJump'");
    target.album_layout = Utils.castView(view, R.id.album_layout, "field 'album_layout'", LinearLayout.class);
    viewAlbumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    // empty_layout and avatarView are stored for display only and get no listener, so unbind()
    // only has to null them.
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.album_empty_layout, "field 'empty_layout'", LinearLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'avatarView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_name, "field 'itemName' and method 'onJump'");
    target.itemName = Utils.castView(view, R.id.item_name, "field 'itemName'", LinearLayout.class);
    viewItemName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_hint, "field 'nameText'", TextView.class);
    target.genderText = Utils.findRequiredViewAsType(source, R.id.gender_hint, "field 'genderText'", TextView.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_hint, "field 'areaText'", TextView.class);
    target.professionText = Utils.findRequiredViewAsType(source, R.id.profession_hint, "field 'professionText'", TextView.class);
    target.skypeText = Utils.findRequiredViewAsType(source, R.id.skype_hint, "field 'skypeText'", TextView.class);
    target.introduceAdd = Utils.findRequiredViewAsType(source, R.id.introduce_yourself_hint, "field 'introduceAdd'", TextView.class);
    target.introduceText = Utils.findRequiredViewAsType(source, R.id.introduce_tv, "field 'introduceText'", TextView.class);
    // From here on, the rows are bound only for their clicks. The activity holds no field for
    // them, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.item_profile_avatar, "method 'onJump'");
    viewItemProfileAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_gender, "method 'onJump'");
    viewItemGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_area, "method 'onJump'");
    viewItemArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_profession, "method 'onJump'");
    viewItemProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.introduce_layout, "method 'onJump'");
    viewIntroduceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_skype, "method 'onJump'");
    viewItemSkype = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_profile_video, "method 'onJump'");
    viewItemProfileVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJump(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call fails fast instead of clearing an activity that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected along with the activity. Any code that
    // touches them after unbind() sees null.
    target.uncompleteTv = null;
    target.recyclerView = null;
    target.add_album = null;
    target.album_layout = null;
    target.empty_layout = null;
    target.avatarView = null;
    target.itemName = null;
    target.nameText = null;
    target.genderText = null;
    target.areaText = null;
    target.professionText = null;
    target.skypeText = null;
    target.introduceAdd = null;
    target.introduceText = null;

    // Removing each listener breaks the chain from view to listener to activity before the stored
    // view is released.
    viewAddAlbum.setOnClickListener(null);
    viewAddAlbum = null;
    viewAlbumLayout.setOnClickListener(null);
    viewAlbumLayout = null;
    viewItemName.setOnClickListener(null);
    viewItemName = null;
    viewItemProfileAvatar.setOnClickListener(null);
    viewItemProfileAvatar = null;
    viewItemGender.setOnClickListener(null);
    viewItemGender = null;
    viewItemArea.setOnClickListener(null);
    viewItemArea = null;
    viewItemProfession.setOnClickListener(null);
    viewItemProfession = null;
    viewIntroduceLayout.setOnClickListener(null);
    viewIntroduceLayout = null;
    viewItemSkype.setOnClickListener(null);
    viewItemSkype = null;
    viewItemProfileVideo.setOnClickListener(null);
    viewItemProfileVideo = null;
  }
}
