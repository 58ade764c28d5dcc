/*
 * Shows and edits a teacher's profile (name, gender, region, job, Skype, self-introduction, avatar
 * and a horizontal album bar), all read from the inherited currentUser. Edits made in other
 * screens come back as UpdateUserInfoEvent on the EventBus, get merged into currentUser, and
 * redraw only the row that changed. Gender and region are sent to UserApi from here. The avatar
 * goes from camera or gallery to a crop step, then a Qiniu upload, then a user refetch that posts
 * an AVATAR event back to this activity. Album photos are picked in batches, uploaded one by one,
 * and the album is refetched once every upload has reported back.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.UIHelper;
import com.telrilio.base.utils.UIUtil;
import com.telrilio.base.widget.SpaceItemDecoration;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.QiniuManager;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.Album;
import com.telrilio.biz.pojo.Image;
import com.telrilio.biz.pojo.UpdateUserInfo;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.imchat.jm.JMApiUtil;
import com.telrilio.imchat.util.BitmapUtil;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.PhotoAdapter;
import com.telrilio.videochat.teacher.event.UserinfoCompleteEvent;
import com.tools.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * currentUser, showLoading, hideLoading and showToast are not declared here, so they come from
 * BaseActivity. Every screen update reads currentUser, and writes to it are stored through
 * UserManager.
 */
public class ProfileActivity extends BaseActivity {

    @BindView(R.id.item_name)
    LinearLayout itemName;

    @BindView(R.id.profile_avatar)
    ImageView avatarView;

    @BindView(R.id.profession_hint)
    TextView professionText;

    @BindView(R.id.skype_hint)
    TextView skypeText;

    @BindView(R.id.introduce_yourself_hint)
    TextView introduceAdd;

    @BindView(R.id.introduce_tv)
    TextView introduceText;

    @BindView(R.id.uncomplete_notice)
    TextView uncompleteTv;

    @BindView(R.id.area_hint)
    TextView areaText;

    @BindView(R.id.gender_hint)
    TextView genderText;

    @BindView(R.id.name_hint)
    TextView nameText;

    @BindView(R.id.add_album)
    ImageView add_album;

    @BindView(R.id.album_layout)
    LinearLayout album_layout;

    @BindView(R.id.album_empty_layout)
    LinearLayout empty_layout;
    /**
     * Holds currentUser.photo without its first entry. This is the list the album bar shows and
     * the list handed to AlbumActivity as "albumData".
     */
    ArrayList<Image> albumImages;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Created in showUserInfo, not here. initViews must call showUserInfo before
     * setOnItemClickListener, or the adapter would still be null.
     */
    PhotoAdapter photoAdapter;

    /**
     * Number of album uploads still waiting for a callback. It is set to the batch size in
     * onActivityResult and counted down by uploadHandler.
     */
    public int pendingUploadCount = 0;
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity. Upload callbacks can post from any thread while the counter is only changed here.
     * Success and failure both send a message, so the count reaches zero even when some uploads
     * fail.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pendingUploadCount--;
            // Only the last upload of a batch closes the dialog and refetches. For example, with
            // three photos the count goes 3, 2, 1, 0, and only the third message calls fetchAlbum.
            if (pendingUploadCount == 0) {
                UIHelper.dismissDialogLoading();
                fetchAlbum();
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_profile, R.string.title_activity_profile);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // 注册事件
        EventBus.getDefault().register(this);
        // Must come before the adapter listener below, because showUserInfo is where photoAdapter
        // is created.
        showUserInfo();

        // 初始化相册列表栏
        recyclerView.setHasFixedSize(true);
        // Spacing of 5dp, converted to pixels for this device, is applied between album
        // thumbnails.
        SpaceItemDecoration decoration = new SpaceItemDecoration(0,
                UIUtil.dip2px(this, 5));
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        photoAdapter.setOnItemClickListener(new PhotoAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // albumImages is the same list the bar shows, so the album screen opens without
                // the first photo.
                Intent intent = new Intent(ProfileActivity.this, AlbumActivity.class);
                intent.putExtra("albumData",albumImages);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the "incomplete" notice until UserUtils judges the profile complete. From then on it
     * posts UserinfoCompleteEvent on each call, and it is called on every update event, so
     * listeners may receive it more than once.
     */
    private void updateUncompleteNotice() {
        if (UserUtils.isProfileComplete(currentUser)) {
            uncompleteTv.setVisibility(View.GONE);
            EventBus.getDefault().post(new UserinfoCompleteEvent());
        } else {
            uncompleteTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the album list and adapter, then fills each row from currentUser. An empty value
     * leaves the layout's placeholder text in place and turns it green so it stands out as still
     * to fill in.
     */
    void showUserInfo() {
        albumImages = new ArrayList<>();
        photoAdapter = new PhotoAdapter(this, albumImages);
        recyclerView.setAdapter(photoAdapter);
        // The completeness notice is only updated for a teacher who is not yet checked. Otherwise
        // the notice keeps its layout state.
        if (!currentUser.teacher.isChecked()) {
            updateUncompleteNotice();
        }

        // 刷新相册栏
        refreshAlbum();

        // 头像
        UserUtils.loadAvatar(this,avatarView, currentUser.avatar);
        // 昵称
        if (TextUtils.isEmpty(currentUser.userInfo.user_name.trim())) {
            nameText.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            nameText.setText(currentUser.userInfo.user_name);
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Once a name exists, the row loses its arrow drawable and stops being clickable, so
            // the name can be set only once from this screen.
            itemName.setClickable(false);
        }

        // 性别
        genderText.setText(1 == currentUser.userInfo.sex ?
                R.string.str_male : R.string.str_female);

        // 国家区域
        areaText.setText(currentUser.teacher.region);

        // 职业
        if (!TextUtils.isEmpty(currentUser.userInfo.job)) {
            professionText.setText(currentUser.userInfo.job);
        } else {
            professionText.setTextColor(getResources().getColor(R.color.color_green));
        }

        // Skype
        if (!TextUtils.isEmpty(currentUser.teacher.skype)) {
            skypeText.setText(currentUser.teacher.skype);
        } else {
            skypeText.setTextColor(getResources().getColor(R.color.color_green));
        }

        // 自我介绍
        if (!TextUtils.isEmpty(currentUser.teacher.profile)) {
            // Clears the "add" hint and shows the full text below it. With no introduction the
            // hint stays as laid out.
            introduceAdd.setText("");
            introduceText.setVisibility(View.VISIBLE);
            introduceText.setText(currentUser.teacher.profile);
        }
    }

    /**
     * Mirrors currentUser.photo into the album bar and toggles between the bar and the empty
     * layout. The add button image changes with the photo count, and the same 31 cap is enforced
     * when adding in onJump.
     */
    void refreshAlbum(){
        // 刷新相册栏
        albumImages.clear();
        // A list with a single entry counts as empty here, because that first entry is never shown
        // in the bar.
        if(currentUser.photo == null || currentUser.photo.isEmpty() || currentUser.photo.size()<=1){
            add_album.setImageResource(R.drawable.ic_add_album_enable);
            album_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }else {
            // at most 31 photos are kept
            if(currentUser.photo.size()>=31){
                add_album.setImageResource(R.drawable.ic_add_album_disable);
                // Trims the user's list to its first 31 entries, so the bar shows at most 30
                // photos. For example, a 35-entry list keeps entries 0 to 30 and displays entries
                // 1 to 30.
                currentUser.photo = currentUser.photo.subList(0,31);
            }else {
                add_album.setImageResource(R.drawable.ic_add_album_enable);
            }
            album_layout.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            // the first photo is not shown in the album bar
            for (int i = 1; i < currentUser.photo.size(); i++) {
                albumImages.add(currentUser.photo.get(i));
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers this by the onEvent method name. The reply's newUser is merged into
     * currentUser first, so later branches can read either one. Only the row named by the event
     * type is redrawn.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        UserUtils.mergeUser(currentUser, event.getInfo().newUser);

        if (!currentUser.teacher.isChecked()) {
            updateUncompleteNotice();
        }
        switch (event.getInfo().type) {
            case AVATAR:
                // Also reached from refreshUserAvatar, which posts an AVATAR event after the
                // avatar upload so that this view reloads the new image.
                UserUtils.loadAvatar(this,avatarView, event.getInfo().newUser.avatar);
                break;
            case USERNAME:
                nameText.setTextColor(getResources().getColor(R.color.color_text_8));
                avatarUploading =  false;
                // Keeps the chat nickname in step with the merged name.
                JMApiUtil.updateNickname(currentUser.userInfo.user_name);
                nameText.setText(event.getInfo().newUser.userInfo.user_name.trim());
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                itemName.setClickable(false);
                break;
            case JOB:
                // The empty check reads the event's user, while the text shown comes from the
                // merged currentUser. Clearing the job puts the green "add" prompt back.
                if (TextUtils.isEmpty(event.getInfo().newUser.userInfo.job)) {
                    professionText.setText(R.string.profile_add);
                    professionText.setTextColor(getResources().getColor(R.color.color_green));
                } else {
                    professionText.setText(currentUser.userInfo.job);
                    professionText.setTextColor(getResources().getColor(R.color.color_text_8));
                }
                break;
            case SKYPE:
                if (TextUtils.isEmpty(event.getInfo().newUser.teacher.skype)) {
                    skypeText.setText(R.string.profile_add);
                    skypeText.setTextColor(getResources().getColor(R.color.color_green));
                } else {
                    skypeText.setText(currentUser.teacher.skype);
                    skypeText.setTextColor(getResources().getColor(R.color.color_text_8));
                }
                break;
            case INTRODUCE:
                // An emptied introduction leaves the previous text on screen; only a non-empty one
                // is shown.
                if (!TextUtils.isEmpty(event.getInfo().newUser.teacher.profile)) {
                    introduceAdd.setText("");
                    introduceText.setVisibility(View.VISIBLE);
                    introduceText.setText(currentUser.teacher.profile);
                }
                break;
            case ALBUM:
                // currentUser.photo was already replaced by the merge above, so a redraw is enough
                // here.
                refreshAlbum();
                break;
        }
    }

    /**
     * A single ButterKnife handler for every row, dispatched on the clicked view's id.
     */
    @OnClick({R.id.item_profile_avatar, R.id.item_name, R.id.item_gender, R.id.item_profession,
        R.id.item_profile_video, R.id.item_skype,R.id.introduce_layout, R.id.album_layout,
        R.id.add_album,R.id.item_area})
    public void onJump(View v) {
        switch (v.getId()) {
            case R.id.item_profile_avatar:
                // The avatar and name rows show a prompt first. Only the positive button goes on
                // to the photo source sheet or the name editor.
                new MaterialDialog.Builder(this)
                        .content(getString(R.string.photo_prompt))
                        .positiveText(R.string.str_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                showPhotoSourceSheet();
                            }
                        })
                        .show();

                break;

            case R.id.item_name:
                new MaterialDialog.Builder(this)
                        .content(getString(R.string.name_prompt))
                        .positiveText(R.string.str_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                startActivity(new Intent(ProfileActivity.this, EditNameActivity.class));
                            }
                        })
                        .show();
                break;
            case R.id.item_profession:
                startActivity(new Intent(this, EditProfessionActivity.class));
                break;
            case R.id.item_skype:
                startActivity(new Intent(this, EditSkypeActivity.class));
                break;
            case R.id.item_profile_video:
                startActivity(new Intent(this, RecordVideoActivity.class));
                break;
            case R.id.introduce_layout:
                startActivity(new Intent(this, EditIntroduceActivity.class));
                break;
            case R.id.item_gender:
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(R.string.cancel)
                        .setOtherButtonTitles(getResources().getStringArray(R.array.arr_gender))
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean b) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Sheet buttons are numbered from 0 while sex is stored from 1:
                                // button 0 becomes sex 1, which showUserInfo shows as male.
                                // Choosing the current value sends no request.
                                if (currentUser.userInfo.sex != index + 1) {
                                    updateSex(index + 1);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.item_area:
                // The region can only be changed before the teacher is checked; afterwards the row
                // does nothing.
                if (!currentUser.teacher.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setSingleChoiceItems(R.array.arr_area, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The region is sent as the chosen entry's text from arr_area, not as
                            // its index.
                            updateRegion(getResources().getStringArray(R.array.arr_area)[i]);
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.add_album: {
                // 添加相册
                if (currentUser.photo == null) {
                    currentUser.photo = new ArrayList<>();
                }
                if(currentUser.photo.size() >= 31){
                    new MaterialDialog.Builder(this)
                        .content(getString(R.string.album_prompt))
                        .positiveText("I SEE")
                        .show();
                    break;
                }

                // The picker may select up to 31 minus the current count, and never more than 9 at
                // once. For example, with 25 photos it allows 6; with 10 photos 21 remain, so it
                // allows 9.
                int maxSize = 0;
                maxSize = 31 - currentUser.photo.size();
                maxSize = maxSize < 9 ? maxSize : 9;

                PhotoPicker.builder()
                    .setPhotoCount(maxSize)
                    .setShowCamera(true)
                    .setPreviewEnabled(true)
                    .start(this, PhotoPicker.REQUEST_CODE);
                break;
            }
            case R.id.album_layout: {
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("albumData",albumImages);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Writes the whole currentUser to UserManager's store, not only the changed field.
     */
    private void saveUserInfo() {
        UserManager.getInstance().saveUser(currentUser);
    }

    /**
     * 更改用户性别
     *
     * @param sex
     */
    private void updateSex(final int sex) {
        showLoading();
        final Map<String, String> params = new HashMap<>(2);
        params.put("uid", String.valueOf(currentUser.userInfo.uid));
        params.put("sex", Integer.toString(sex));

        ApiFactory.getInstance()
                .getApi(UserApi.class).updateUserInfo(params, "userInfo")
                .enqueue(new ApiCallbackAdapter(User.class) {
            @Override
            public void onSuccess(Object obj) {
                onUserUpdated((User) obj);
            }

            public void onUserUpdated(User user) {
                currentUser.userInfo.sex = sex;
                saveUserInfo();
                UserUtils.mergeUser(currentUser, user);
                genderText.setText(1 == currentUser.userInfo.sex ?
                        R.string.str_male : R.string.str_female);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast(R.string.err_common);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * 更改地区
     *
     * @param region
     */
    private void updateRegion(final String region) {
        showLoading();
        final Map<String, String> params = new HashMap<>(2);
        params.put("uid", String.valueOf(currentUser.userInfo.uid));
        params.put("region", region);

        ApiFactory.getInstance()
                .getApi(UserApi.class).updateUserInfo(params, "userInfo")
                .enqueue(new ApiCallbackAdapter(User.class) {
            @Override
            public void onSuccess(Object obj) {
                onUserUpdated((User) obj);
            }

            public void onUserUpdated(User user) {
                currentUser.teacher.region = region;
                saveUserInfo();
                UserUtils.mergeUser(currentUser, user);
                areaText.setText(region);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast(R.string.err_common);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    /**
     * Dispatches on the request code. Camera and gallery results go to the crop step, a crop
     * result uploads the avatar, and PhotoPicker results upload album photos. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> photos;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE) {
                // The camera writes straight to originPhotoFile, so the file is only cropped if it
                // was actually written.
                if (originPhotoFile.exists()) {
                    cropPhoto(Uri.fromFile(originPhotoFile));
                }
            } else if (requestCode == REQUEST_PICK) {
                // The gallery returns a content URI. Its file path is read from the MediaStore
                // DATA column so it can be passed to the crop step as a file URI; without a path
                // nothing is cropped. The picked file stands in for the camera file should the
                // crop write nothing.
                Uri contentUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    // The index stays -1 when the cursor has no row or no DATA column, which
                    // leaves picturePath null and skips the crop.
                    int idx = cursor.moveToFirst() ? cursor.getColumnIndex(proj[0]) : -1;
                    String picturePath = idx < 0 ? null : cursor.getString(idx);
                    cursor.close();
                    if (picturePath != null) {
                        originPhotoFile = new File(picturePath);
                        cropPhoto(Uri.fromFile(originPhotoFile));
                    }
                }
            } else if (requestCode == PhotoPicker.REQUEST_CODE) {
                photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // A cancelled or empty pick returns before the loading dialog opens, so no dialog
                // is left waiting on a counter that never moves.
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                UIHelper.showDialogLoading(this, getString(R.string.str_uploading));
                // Set before any upload starts, so a fast callback cannot drive the count to zero
                // early.
                pendingUploadCount = photos.size();
                for (int i = 0; i < photos.size(); i++) {
                    File f = new File(photos.get(i));
                    // Each file is uploaded separately with its own callback; all of them report
                    // to uploadHandler.
                    QiniuManager.getInstance().upload(this, f, 0, new QiniuManager.QiniuCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onFailure() {
                            showToast(R.string.err_common);
                            uploadHandler.sendEmptyMessage(0);
                        }
                    });
                }
            } else if (requestCode == REQUEST_CROP) {
                // If the crop activity wrote no file, the uncropped camera or gallery file is
                // uploaded instead.
                if (cropPhotoFile != null && cropPhotoFile.exists()) {
                    LogUtil.d("fileCropPhoto2 = " + cropPhotoFile.getPath());
                    QiniuManager.getInstance().upload(this, cropPhotoFile, 1, avatarUploadCallback);
                }else {
                    QiniuManager.getInstance().upload(this, originPhotoFile, 1, avatarUploadCallback);
                }
            }
        }
    }

    /**
     * Camera output, or the gallery file, that feeds the crop step and serves as its fallback.
     * Kept across recreation by onSaveInstanceState and onCreate.
     */
    File originPhotoFile;
    /**
     * Target file of the crop activity, created fresh for each crop.
     */
    File cropPhotoFile;

    /**
     * Asks the system crop activity for a square 300x300 JPEG. The result is written to
     * cropPhotoFile through EXTRA_OUTPUT rather than returned as data, and it comes back under
     * REQUEST_CROP.
     */
    private void cropPhoto(Uri uri) {
        cropPhotoFile = createImageFile();
        LogUtil.d("fileCropPhoto = " + cropPhotoFile.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropPhotoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Launch camera to take a picture
     */
    private void takePhoto() {
        // The camera is started only when some activity can handle the capture intent and the
        // target file could be created. Otherwise the tap does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            originPhotoFile = createImageFile();
            // Continue only if the File was successfully created
            if (originPhotoFile!= null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(originPhotoFile));
                startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
            }
        }
    }

    /**
     * Names the file by the current time to the second, in the external cache directory or, if
     * that is unavailable, the internal one. It returns null only when the directory is missing
     * and cannot be created. Two calls within the same second return the same path.
     */
    private File createImageFile() {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File cacheDir = getExternalCacheDir();
        if (null == cacheDir) {
            cacheDir = getCacheDir();
        }
        LogUtil.d("cacheDir = " + cacheDir.getPath());

        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs()) {
                return new File(cacheDir, timestamp + ".jpg");
            }
        } else {
            return new File(cacheDir, timestamp + ".jpg");
        }

        return null;
    }

    /**
     * Launch card picker to pick a photo
     */
    private void pickPhoto() {
        // The result comes back under REQUEST_PICK as a content URI, which onActivityResult
        // resolves to a file path.
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
        choosePictureIntent.setType("image/*");
        startActivityForResult(choosePictureIntent, REQUEST_PICK);
    }

    /**
     * 显示图片来源
     */
    private void showPhotoSourceSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getStringArray(R.array.arr_take_photo))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean b) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Button 0 of arr_take_photo starts the camera; any other button opens the
                        // gallery.
                        if (0 == index) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                })
                .show();
    }

    /**
     * Reloads the album from UserApi after a batch upload, replaces currentUser.photo with the
     * returned list, stores the user and redraws the bar.
     */
    private void fetchAlbum() {
        ApiFactory.getInstance()
                .getApi(UserApi.class).getAlbum(currentUser.userInfo.uid, 71, 35)
                .enqueue(new ApiCallbackAdapter(Album.class) {
            @Override
            public void onSuccess(Object obj) {
                onAlbumLoaded((Album) obj);
            }

            public void onAlbumLoaded(Album album) {
                if (currentUser.photo == null){
                    currentUser.photo = new ArrayList<>();
                }
                currentUser.photo.clear();
                currentUser.photo.addAll(album.lists);
                saveUserInfo();
                refreshAlbum();
            }
        });
    }

    /**
     * Refetches the user with the listed field groups after an avatar upload. It merges and stores
     * the result, then posts an AVATAR event that this activity receives in onEvent to reload the
     * image. Nothing happens when currentUser is null.
     */
    private void refreshUserAvatar() {
        ApiFactory.getInstance()
                .getApi(UserApi.class).getUserInfo(currentUser.userInfo.uid,
                        "userInfo,teacher,avatar,credits,video,photo")
                .enqueue(new ApiCallbackAdapter(User.class) {
            @Override
            public void onSuccess(Object obj) {
                onUserLoaded((User) obj);
            }

            public void onUserLoaded(User user) {
                if (currentUser != null) {
                    UserUtils.mergeUser(currentUser, user);
                    // 更新用户缓存数据
                    UserManager.getInstance().saveUser(currentUser);
                    // 通知个人页面刷新
                    UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                    updateUserInfo.newUser = currentUser;
                    updateUserInfo.type = UpdateUserInfo.InfoType.AVATAR;
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent(updateUserInfo);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Set when the chat avatar upload starts, and cleared in the USERNAME branch of onEvent.
     */
    private boolean avatarUploading = false;
    /**
     * Request codes for the camera, the gallery and the crop activity, matched in
     * onActivityResult. PhotoPicker uses its own code.
     */
    static final int REQUEST_CAPTURE = 1;
    static final int REQUEST_PICK = 2;
    static final int REQUEST_CROP = 3;

    /**
     * Path of the 50x50 copy that uploadAvatar sends to JMessage.
     */
    String compressedAvatarPath;

    // 头像上传七牛
    QiniuManager.QiniuCallback avatarUploadCallback = new QiniuManager.QiniuCallback() {

        @Override
        public void onStart() {
            // The loading dialog opens when the upload begins and is closed by onSuccess or
            // onFailure.
            UIHelper.showDialogLoading(ProfileActivity.this, getString(R.string.str_uploading));
        }

        @Override
        public void onSuccess(File file) {
            UIHelper.dismissDialogLoading();
            // The server-side avatar is read back through refreshUserAvatar, and the uploaded file
            // is then also sent to the chat service.
            refreshUserAvatar();
            avatarPath = file.getPath();
            uploadAvatar(avatarPath);
        }

        @Override
        public void onFailure() {
            UIHelper.dismissDialogLoading();
            showToast(R.string.err_common);

        }
    };

    String avatarPath = "";

    /**
     * Loads the image at path, scales it to 50x50, saves it, and uploads that file as the JMessage
     * user avatar. The result is only logged, so a failed chat upload changes nothing on screen.
     */
    public void uploadAvatar(String path) {
        avatarUploading = true;
        compressedAvatarPath = BitmapUtil.saveToFile(BitmapUtil.resize(BitmapUtil.loadImage(path), 50, 50));

        JMessageClient.updateUserAvatar(new File(compressedAvatarPath), new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {

                LogUtil.d("JMessageClient updateUserAvatar", "responseCode = " + status
                        + " ;responseMessage = " + desc);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the photo files saved by onSaveInstanceState. This way a camera or crop result
        // delivered to a recreated activity still finds originPhotoFile and cropPhotoFile.
        if (savedInstanceState != null) {
            LogUtil.d("savedInstanceState");
            String photo = savedInstanceState.getString("fileOriginPhoto");
            if (!StringUtil.isEmpty(photo)) {
                originPhotoFile = new File(photo);
            }

            photo = savedInstanceState.getString("fileCropPhoto");
            if (!StringUtil.isEmpty(photo)) {
                cropPhotoFile = new File(photo);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only absolute paths are saved, under the keys onCreate reads back. A null file leaves
        // its key out.
        if (originPhotoFile != null) {
            outState.putString("fileOriginPhoto", originPhotoFile.getAbsolutePath());
        }
        if (cropPhotoFile != null) {
            outState.putString("fileCropPhoto", cropPhotoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }
}
