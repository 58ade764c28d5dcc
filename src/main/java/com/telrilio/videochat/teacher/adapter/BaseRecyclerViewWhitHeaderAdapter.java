/*
 * Generic RecyclerView adapter that can show one optional header view above a list of items and
 * maps adapter positions to data indices. Subclasses supply item holders and item binding through
 * onCreateItemViewHolder and onBindItemViewHolder. The base class skips binding for the header
 * row, looks up the item for every other row and attaches the shared click listener. When a header
 * is set, adapter position p shows mData.get(p - 1); without a header, p shows mData.get(p).
 */
package com.telrilio.videochat.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 可添加头部的基类adapter
 */
public abstract class BaseRecyclerViewWhitHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    protected Context mContext;
    protected View mHeaderView;
    /**
     * The constructor replaces this list with the one passed in, and addItems then appends to that
     * list.
     */
    protected ArrayList<T> mData = new ArrayList<T>();
    protected MyOnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewWhitHeaderAdapter(Context context, ArrayList<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Reports an insert at position 0, so the list adds the header row without rebinding the
     * others.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * A null argument is ignored; otherwise every row is rebound after the append.
     */
    public void addItems(ArrayList<T> more) {
        if (more != null) {
            mData.addAll(more);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderView != null && position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mHeaderView != null ? mData.size() + 1 : mData.size();
    }

    /**
     * For example, with a header, layout position 3 maps to mData index 2; without a header it
     * stays 3.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView != null ? position - 1 : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder always wraps the same mHeaderView instance.
        return mHeaderView != null && viewType == TYPE_HEADER ? new BaseViewHolder(mHeaderView) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The data index and the item are captured at bind time, so a click reports the values
        // from that bind.
        final int dataPos = getDataPosition(holder);
        final T item = mData.get(dataPos);
        onBindItemViewHolder(holder, position, item);
        // The listener has to be set before rows are bound; rows bound earlier keep the handler
        // they already had.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(dataPos, item);
                }
            });
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface MyOnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
