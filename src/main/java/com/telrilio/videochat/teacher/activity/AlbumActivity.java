/*
 * Manages the user's photo album in a three-column grid. It shows photos full screen, adds photos
 * through a picker and uploads them, and deletes the selected photos in edit mode. pickList feeds
 * AlbumAdapter. After each reload it matches currentUser.photo except for the first album entry,
 * which it leaves out. loadAlbum refills both lists after every upload has finished or after a
 * delete succeeds. Uploads are counted down in pendingUploads through uploadHandler, so the album
 * reloads once after the last upload callback. Each reload saves the user and posts an
 * UpdateUserInfoEvent.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.UIHelper;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.QiniuManager;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.Album;
import com.telrilio.biz.pojo.Image;
import com.telrilio.biz.pojo.ImagePick;
import com.telrilio.biz.pojo.UpdateUserInfo;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.adapter.AlbumAdapter;
import com.telrilio.videochat.teacher.widget.GridSpacingItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Describe: 相册
 */

public class AlbumActivity extends BaseActivity{
    /**
     * Delete bar, shown while at least one photo is selected.
     */
    @BindView(R.id.delete_layout) LinearLayout delete_layout;
    @BindView(R.id.album_delete) TextView delete_tv;
    @BindView(R.id.course_list) RecyclerView mRecyclerView;
    private AlbumAdapter albumAdapter;
    /**
     * Grid model shared with albumAdapter; after initData it is only cleared, refilled or trimmed
     * in place, never replaced.
     */
    private ArrayList<ImagePick> pickList;
    /**
     * Set to the number of picked photos before the uploads start; uploadHandler takes one off for
     * each finished upload, whether it succeeded or failed.
     */
    public int pendingUploads = 0;//需要上传图片数量
    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_album, R.string.title_profile_album, R.menu.menu_album, MODE_BACK);

    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Each image from the caller is wrapped in an ImagePick, which carries the isSelected flag
        // used in edit mode.
        ArrayList<Image> albumImages = getIntent().getParcelableArrayListExtra("albumData");
        pickList = new ArrayList<>();
        for (Image image: albumImages){
            pickList.add(new ImagePick(image));
        }
        albumAdapter = new AlbumAdapter(this, pickList);
        // Three columns, matching the span count of the GridLayoutManager set below.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(albumAdapter);
        albumAdapter.setOnPhotoPickClickListener(new AlbumAdapter.onPhotoPickClickListener() {
            @Override
            public void onPhotoPickClick(int pickCount) {
                // pickCount is the number currently selected; the bar hides again when it drops to
                // zero.
                if (delete_tv!=null&&pickCount>0){
                    delete_layout.setVisibility(View.VISIBLE);
                    delete_tv.setText(getString(R.string.album_delete, pickCount));
                } else{
                    delete_layout.setVisibility(View.GONE);
                }
            }
        });
        albumAdapter.setOnItemClickListener(new AlbumAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<String> photoPaths = new ArrayList<String>();
                for (ImagePick image:pickList){
                    photoPaths.add(image.image.url);
                }
                // Previews every photo in pickList. Adapter positions run one ahead of pickList,
                // so position 1 opens the first photo.
                PhotoPreview.builder()
                        .setPhotos(photoPaths)
                        .setCurrentItem(position - 1)
                        .setShowDeleteButton(false)//设置为true是显示删除按钮
                        .start(AlbumActivity.this);
            }
        });
        albumAdapter.setOnAddItemClickListener(new AlbumAdapter.onAddItemClickListener() {
            @Override
            public void onAddItemClick(View view, int position) {
                // The grid holds at most 30 photos; at 30 or more, only a notice is shown and no
                // picker opens.
                if (pickList.size() >= 30){
                    new MaterialDialog.Builder(AlbumActivity.this)
                            .content(getString(R.string.album_prompt))
                            .positiveText("I SEE").show();
                } else{
                    // One pick is capped by both the space left and 9. For example, 25 photos
                    // leave room for 5, while 10 photos still allow only 9.
                    int num = 30-pickList.size();
                    num = num < 9?num:9;
                    // PhotoPicker.REQUEST_CODE is matched in onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(num)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .start(AlbumActivity.this, PhotoPicker.REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled or empty pick returns before the
        // loading dialog appears.
        if (resultCode==RESULT_OK && requestCode==PhotoPicker.REQUEST_CODE){
            ArrayList<String> photoPaths = null;
            if(data != null) {
                photoPaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photoPaths == null || photoPaths.isEmpty()) {
                return;
            }
            UIHelper.showDialogLoading(this, getString(R.string.str_uploading));
            // Set before any upload starts, so every callback's decrement counts down from the
            // full total.
            pendingUploads = photoPaths.size();
            for (int i=0; i<photoPaths.size(); i++){
                File file = new File(photoPaths.get(i));
                // Both success and failure send one message, so each upload counts once toward
                // finishing; a failure only adds a toast, and the album is still reloaded.
                QiniuManager.getInstance().upload(this, file, 0, new QiniuManager.QiniuCallback() {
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
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on that thread's looper and
     * every change to pendingUploads happens there.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pendingUploads--;
            // When the count reaches zero, the dialog closes and the album is fetched once for all
            // uploads; with 3 uploads, the third message triggers it.
            if (pendingUploads==0){
                UIHelper.dismissDialogLoading();
                loadAlbum();
            }
        }
    };

    @OnClick(R.id.album_delete)
    void onClick(){
        if (albumAdapter.getSelectedCount() > 0){
            // Builds a comma-separated list of the selected file ids; for example, ids 4 and 9
            // give "4,9," and the step below trims it to "4,9".
            String fileIds = "";
            for(int i=0; i<pickList.size(); i++){
                if (pickList.get(i).isSelected){
                    fileIds = fileIds+pickList.get(i).image.file_id+",";
                }
            }
            // The trailing comma is stripped only when at least one id was added.
            if (fileIds.length()>0){
                fileIds = fileIds.substring(0, fileIds.length()-1);
            }
            showLoading(getString(R.string.str_operating));
            ApiFactory.getInstance().getApi(UserApi.class).deletePhotos(fileIds).enqueue(new ApiCallbackAdapter() {
                @Override
                public void onSuccess(Object o) {
                    for(int i=0; i<pickList.size(); i++){
                        ImagePick image = pickList.get(i);
                        if (image.isSelected){
                            // the user's photo list holds one more leading entry than the grid
                            currentUser.photo.remove(i+1);
                            // Removing from both lists at the same step keeps currentUser.photo one
                            // entry ahead of pickList. The i-- revisits the slot the next item has
                            // shifted into, so that item isn't skipped.
                            pickList.remove(image);
                            i--;
                        }
                    }
                    // Leaves edit mode before loadAlbum replaces both lists with the server's
                    // copy.
                    resetEditMode();
                    loadAlbum();
                    hideLoading();
                    showToast(R.string.str_delete_photo_success);

                }

                @Override
                public void onFailure() {
                    hideLoading();
                    showToast(R.string.err_common);
                }

                @Override
                public void onError(String msg) {
                    hideLoading();
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Saves currentUser and posts an ALBUM UpdateUserInfoEvent so other screens get the new photo
     * list.
     */
    void postAlbumUpdate(){
        UserManager.getInstance().saveUser(currentUser);
        UpdateUserInfo updateUserInfo = new UpdateUserInfo();
        updateUserInfo.newUser = currentUser;
        // ALBUM marks the photo list as the part of the user that changed.
        updateUserInfo.type = UpdateUserInfo.InfoType.ALBUM;
        UpdateUserInfoEvent event = new UpdateUserInfoEvent(updateUserInfo);
        EventBus.getDefault().post(event);
    }

    private void loadAlbum(){
        // pickList receives every entry except the first, while currentUser.photo receives all of
        // them.
        // This keeps the one-entry offset that deletion relies on.
        ApiFactory.getInstance().getApi(UserApi.class).getAlbum(currentUser.userInfo.uid, 71, 35).enqueue(new ApiCallbackAdapter(Album.class) {
            @Override
            public void onSuccess(Object o) {
                Album album = (Album) o;
                // Creates the list when the user had none, so the clear and addAll below always
                // have a list to work on.
                if (currentUser.photo == null){
                    currentUser.photo = new ArrayList<>();
                }
                pickList.clear();
                // the first album entry is not shown in the grid
                for (int i=1; i<album.lists.size(); i++){
                    pickList.add(new ImagePick(album.lists.get(i)));
                }
                // The adapter is notified only after pickList has been fully refilled.
                albumAdapter.notifyDataSetChanged();
                currentUser.photo.clear();
                currentUser.photo.addAll(album.lists);
                postAlbumUpdate();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Toggles edit mode from the toolbar item; its title names what the next tap does, Cancel
        // while editing and Edit otherwise.
        switch (menuItem.getItemId()){
            case R.id.menu_album:
                if (albumAdapter.isEditMode()){//退出编辑模式
                    mToolbar.getMenu().findItem(R.id.menu_album).setTitle(getString(R.string.edit));
                    albumAdapter.setEditMode(false);
                    delete_layout.setVisibility(View.GONE);
                } else{
                    mToolbar.getMenu().findItem(R.id.menu_album).setTitle(getString(R.string.cancel));
                    albumAdapter.setEditMode(true);
                }
                break;
            default:
                break;
        }
        // Returns true for every item, so each menu click is treated as handled here.
        return true;
    }

    /**
     * Same steps as leaving edit mode from the menu; called after a successful delete.
     */
    void resetEditMode(){
        mToolbar.getMenu().findItem(R.id.menu_album).setTitle(getString(R.string.edit));
        delete_layout.setVisibility(View.GONE);
        albumAdapter.setEditMode(false);
    }
}
