/*
 * Backs an album grid in a RecyclerView: position 0 is always an add tile, and each later position
 * n shows images.get(n - 1). Taps leave the adapter through three optional listeners: one for the
 * add tile, one for a photo tapped outside edit mode, and one that gets the selected count after
 * each check change in edit mode. In edit mode every photo shows a CheckBox. Checking one records
 * its adapter position in selectedPositions, sets that ImagePick's isSelected flag and adjusts
 * selectedCount. setEditMode(false) resets all three and rebinds every row.
 */
package com.telrilio.videochat.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.utils.GlideUtils;
import com.telrilio.biz.pojo.ImagePick;
import com.telrilio.videochat.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册界面的RecyclerviewAdapter
 *
 */
public class AlbumAdapter extends RecyclerView.Adapter {
    // 相册列表
    private ArrayList<ImagePick> images;
    // 相册上下文
    private Context context;

    /**
     * When false, a photo tap goes to itemClickListener and the check boxes are hidden; when true,
     * a tap toggles the row's check box instead.
     */
    private boolean editMode = false;

    /**
     * Holds the adapter positions (image index plus one) of checked rows, kept in step with
     * selectedCount and with each ImagePick's isSelected flag.
     */
    private List<Integer> selectedPositions;
    /**
     * Changes only when a position is added to or removed from selectedPositions, so a repeated
     * check event for the same row is not counted twice.
     */
    private int selectedCount = 0;
    /**
     * 已经加载过图片的位置
     */
    private List<Integer> loadedPositions;
    /**
     * 初始化构造方法
     */
    public AlbumAdapter(Context context, ArrayList<ImagePick> imgs) {
        // imgs is stored by reference, so later changes to that list show up after the next notify
        // call.
        this.context = context;
        this.images = imgs;
        selectedPositions = new ArrayList<>();
        loadedPositions = new ArrayList<>();
    }

    /**
     * These view types come from getItemViewType; TYPE_ADD is returned only for position 0.
     */
    protected static final int TYPE_ITEM = 101;    // 相册图片
    protected static final int TYPE_ADD = 100;    // 添加相册

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Overwrites only the counter; selectedPositions and the isSelected flags are left as they
     * are, so the caller has to keep them consistent.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Leaving edit mode unchecks every image and empties the selection, while entering it keeps
     * any existing selection; in both cases every row is rebound so its check box is shown or
     * hidden.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            for (ImagePick image : images) {
                image.isSelected = false;
            }
            selectedCount = 0;
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_ADD gets the photo layout.
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_add, parent, false);
            holder = new AlbumAddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
            holder = new AlbumViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        if (position == 0) {
            final AlbumAddViewHolder addHolder = (AlbumAddViewHolder) holder;
            // With 30 or more images the add tile shows the disabled drawable, but the click
            // listener below is attached either way.
            if (images.size() >= 30) {
                addHolder.photo_iv.setImageResource(R.drawable.ic_add_album_big_disable);
            }else {
                addHolder.photo_iv.setImageResource(R.drawable.ic_add_album_big_enable);
            }
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != addItemClickListener) {
                        addItemClickListener.onAddItemClick(addHolder.itemView, addHolder.getLayoutPosition());
                    }
                }
            });
        } else {
            final AlbumViewHolder itemHolder = (AlbumViewHolder) holder;
            // The add tile shifts every index by one: position 1 shows images.get(0).
            final ImagePick image = images.get(position - 1);

            // The position is kept as the check box tag so that the check listener can look the
            // row up in selectedPositions.
            itemHolder.checked_iv.setTag(new Integer(position));
            if (!selectedPositions.contains(itemHolder.photo_iv.getTag())) {
                GlideUtils.loadPicNormal(context, itemHolder.photo_iv, image.image.url);
                // A position is appended on every load, so a row that is rebound appears more than
                // once.
                loadedPositions.add(new Integer(position));
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips the check box, which runs the check listener below;
                    // otherwise the tap is passed on with the adapter position.
                    if (editMode) {
                        if (itemHolder.checked_iv.isChecked()) {
                            itemHolder.checked_iv.setChecked(false);
                        } else {
                            itemHolder.checked_iv.setChecked(true);
                        }
                    } else {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(itemHolder.itemView, itemHolder.getLayoutPosition());
                        }
                    }

                }
            });
            // This listener is attached before the edit-mode block below calls setChecked, so
            // restoring a recycled row's state also runs it; the contains checks stop that from
            // changing the count.
            itemHolder.checked_iv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (editMode) {
                        if (isChecked) {
                            // For example, checking the row at position 3 while selectedCount is 0
                            // adds 3 to selectedPositions, sets images.get(2).isSelected and makes
                            // selectedCount 1.
                            if (!selectedPositions.contains(itemHolder.checked_iv.getTag())) {
                                selectedCount++;
                                image.isSelected = true;
                                selectedPositions.add(new Integer(position));
                            }
                        } else {
                            if (selectedPositions.contains(itemHolder.checked_iv.getTag())) {
                                selectedCount--;
                                image.isSelected = false;
                                // The boxed Integer makes remove(Object) drop that value instead
                                // of the element at that index.
                                selectedPositions.remove(new Integer(position));
                            }
                        }
                        // The listener gets the current total after every check change in edit
                        // mode, even when the count itself did not change.
                        if (null != photoPickListener) {
                            photoPickListener.onPhotoPickClick(selectedCount);
                        }
                    }
                }
            });
            // Outside edit mode the check box is only hidden, so it keeps whatever checked state
            // it had.
            if (editMode) {
                itemHolder.checked_iv.setTag(new Integer(position));
                itemHolder.checked_iv.setVisibility(View.VISIBLE);
                if (selectedPositions != null) {
                    itemHolder.checked_iv.setChecked(selectedPositions.contains(new Integer(position)));
                } else {
                    itemHolder.checked_iv.setChecked(false);
                }
            } else {
                itemHolder.checked_iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile, so an empty or null list still gives a count of 1.
        return images != null ? images.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_ITEM; // 第一个添加
    }

    // 用户相册ViewHolder
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView photo_iv;
        @BindView(R.id.iv_checked)
        CheckBox checked_iv;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // 用户添加相册ViewHolder
    class AlbumAddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView photo_iv;

        public AlbumAddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The position passed here is the adapter position, so the matching image is
     * images.get(position - 1).
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface onAddItemClickListener {
        void onAddItemClick(View view, int position);
    }

    public interface onPhotoPickClickListener {
        void onPhotoPickClick(int count);
    }

    private onItemClickListener itemClickListener;
    private onAddItemClickListener addItemClickListener;
    private onPhotoPickClickListener photoPickListener;

    public void setOnPhotoPickClickListener(onPhotoPickClickListener listener) {
        this.photoPickListener = listener;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnAddItemClickListener(onAddItemClickListener listener) {
        this.addItemClickListener = listener;
    }

}
