/*
 * Item holder base that binds annotated views with ButterKnife once the item view exists, then
 * calls init. For item rows BaseRecyclerAdapter sets the adapter reference. Through it,
 * setItemClick sends child-view clicks to the adapter's child-click listener with the data
 * position.
 */
package com.dorlaria.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorlaria.OnItemClickListener;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseRecyclerAdapter adapter;
    private OnItemClickListener clickListener;
    private ViewGroup parent;

    public BaseViewHolder(@LayoutRes int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // Set after this(...) returns, so parent is still null while init runs.
        this.parent = parent;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        init(itemView.getContext());
    }

    /**
     * Hook called from the constructor; subclass field initializers have not run yet at that
     * point.
     */
    protected void init(Context context) {

    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setItemClick(final View v) {
        if (!v.isClickable()) {
            v.setClickable(true);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getDataPosition());
                }
            }
        });
    }

    protected BaseViewHolder setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    private int getDataPosition() {
        // Layout position minus the header; a header position maps to 0.
        return getLayoutPosition() >= adapter.getHeaderCount() ? getLayoutPosition() - adapter.getHeaderCount() : 0;
    }

}
