/*
 * Shows a list of Image items in a RecyclerView, one item_profile_album row per image, with each
 * picture loaded through GlideUtils. onCreateViewHolder and onBindViewHolder hand off to
 * createPhotoViewHolder and bindPhoto. getItemCount follows the list given to the constructor,
 * which the adapter keeps by reference rather than copying. A click listener set before a row is
 * bound is attached to that row and reports the row's current layout position.
 */
package com.telrilio.videochat.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrilio.base.utils.GlideUtils;
import com.telrilio.biz.pojo.Image;
import com.telrilio.videochat.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    private List<Image> images = new ArrayList<>();

    public PhotoAdapter(Context applicationContext, List<Image> images) {
        this.images = images;
        this.context = applicationContext;
        // The inflater comes from the given context and is reused for every row that
        // createPhotoViewHolder builds.
        inflater = LayoutInflater.from(applicationContext);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyItemClickListener itemClickListener;

    /**
     * Only rows bound after this call get a click handler, because bindPhoto checks for the
     * listener at bind time. Rows already on screen stay unchanged until they are bound again.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_profile_album, parent, false);
        return new PhotoViewHolder(itemView);
    }

    public void bindPhoto(final PhotoViewHolder holder, int position) {
        // Falls back to the small image when the full-size url is missing
        String url = images.get(position).url == null?images.get(position).s_url:images.get(position).url;
        GlideUtils.loadPicNormal(context,holder.imageView,url);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it reflects where the row is at that moment.
                    itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes PhotoViewHolder instances.
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }
}
