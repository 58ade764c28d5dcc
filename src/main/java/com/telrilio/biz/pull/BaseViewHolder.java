/*
 * Base class for list rows. It sends a tap anywhere on the row to onItemClick, along with the
 * row's current adapter position. Filling the row with data is left to bind.
 */
package com.telrilio.biz.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of the list bases: bind(position) fills it, a tap on the row calls onItemClick. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the row is being removed or the
                // data is being updated, so such taps are dropped instead of passing -1 on.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        });
    }

    public abstract void bind(int position);

    /**
     * Does nothing by default; a subclass overrides this to react to taps.
     */
    public void onItemClick(View itemView, int position) {
    }
}
