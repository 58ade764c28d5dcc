/*
 * Wraps a list of items for a RecyclerView, with an optional header row before them and one footer
 * row after them. The footer row's view type is loadState: the custom footerView when idle, or a
 * built-in loading, no-more or load-failed layout. The show and hide methods switch loadState and
 * notify an insert, change or removal at the position after the last item. Subclasses supply only
 * item holders and receive data indices with the header offset already removed.
 */
package com.dorlaria.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrilio.base.R;
import com.dorlaria.IListAdapter;
import com.dorlaria.OnItemChildClickListener;
import com.dorlaria.OnItemClickListener;
import com.dorlaria.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter implements IListAdapter<T> {
    /**
     * The row types sit just below Integer.MAX_VALUE so they stay apart from item types, which are
     * 0 unless getBaseItemViewType is overridden; subclass types must not use these values.
     */
    private static final int TYPE_HEADER = Integer.MAX_VALUE - 1;
    // Unused view type
    private static final int TYPE_RESERVED = Integer.MAX_VALUE - 2;
    private static final int TYPE_LOADING = Integer.MAX_VALUE - 3;
    private static final int TYPE_LOAD_FAILED = Integer.MAX_VALUE - 4;
    private static final int TYPE_NO_MORE = Integer.MAX_VALUE - 5;
    public static final int TYPE_FOOTER = Integer.MAX_VALUE - 6;
    private List<T> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private View headerView;
    private View footerView;
    /**
     * Doubles as the footer row's view type. TYPE_FOOTER is the idle value: the footer row then
     * shows footerView, or does not exist when footerView is null. Any other value always adds a
     * footer row.
     */
    private int loadState = TYPE_FOOTER;
    private OnRetryListener retryListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later setItems, clear and remove calls
     * change the caller's list; context stays null.
     */
    public BaseRecyclerAdapter(List<T> mItems) {
        this.items = mItems;
    }

    public Context getContext() {
        return context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setFooterView(View footerView) {
        // Resets to the idle state without notifying, so the caller must refresh for the change to
        // show.
        loadState = TYPE_FOOTER;
        this.footerView = footerView;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }


    private int getFooterCount() {
        // One footer row exists for any load state, or for the idle state when a footer view is
        // set. For example, TYPE_LOADING with no footerView gives 1, and idle with no footerView
        // gives 0.
        return loadState != TYPE_FOOTER || footerView != null ? 1 : 0;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private int getFooterPosition() {
        return getHeaderCount() + getDataCount();
    }

    public void showLoading() {
        if (getFooterCount() == 0) {
            loadState = TYPE_LOADING;
            notifyItemInserted(getFooterPosition());
        } else {
            loadState = TYPE_LOADING;
            notifyItemChanged(getFooterPosition());
        }
    }

    public void hideFooter() {
        // Already idle means nothing to hide. Otherwise the row is removed when there is no custom
        // footer, or turned back into footerView.
        if (loadState == TYPE_FOOTER) {
            return;
        }
        loadState = TYPE_FOOTER;
        if (footerView == null) {
            notifyItemRemoved(getFooterPosition());
        } else {
            notifyItemChanged(getFooterPosition());
        }
    }

    public void showNoMore() {
        // The count is read before loadState changes, since any non-idle state makes
        // getFooterCount return 1 and the insert case would never be taken.
        int footerCount = getFooterCount();
        loadState = TYPE_NO_MORE;
        if (footerCount == 0) {
            notifyItemInserted(getFooterPosition());
        } else {
            notifyItemChanged(getFooterPosition());
        }
    }

    public void showLoadError() {
        int footerCount = getFooterCount();
        loadState = TYPE_LOAD_FAILED;
        if (footerCount == 0) {
            notifyItemInserted(getFooterPosition());
        } else {
            notifyItemChanged(getFooterPosition());
        }
    }

    public final BaseViewHolder createBaseViewHolder(final ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case TYPE_HEADER:
                viewHolder = new BaseViewHolder(headerView);
                break;
            case TYPE_FOOTER:
                viewHolder = new BaseViewHolder(footerView);
                break;
            case TYPE_LOADING:
                viewHolder = new BaseViewHolder(R.layout.layout_loading, parent);
                break;
            case TYPE_NO_MORE:
                viewHolder = new BaseViewHolder(R.layout.layout_no_more, parent);
                break;
            case TYPE_LOAD_FAILED:
                viewHolder = new BaseViewHolder(R.layout.layout_load_error, parent);
                // Click handlers are fixed at creation, so a retry or item listener set after a
                // holder is made is not applied to it. A retry click shows the loading row before
                // calling onRetry.
                if (retryListener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            retryListener.onRetry();
                        }
                    });
                }
                break;
            default:
                viewHolder = createItemViewHolder(parent, viewType);
                if (itemClickListener != null) {
                    final BaseViewHolder finalViewHolder = viewHolder;
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time and made relative to the data by
                            // taking off the header.
                            itemClickListener.onItemClick(parent, v, toDataPosition(finalViewHolder.getAdapterPosition()));
                        }
                    });
                }
                viewHolder.setAdapter(this);
        }
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return itemChildClickListener;
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Header, footer and state rows have fixed content, so only data rows reach the subclass,
        // each with a data index.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            bindItemViewHolder((VH) holder, toDataPosition(position));
        }
    }

    public abstract void bindItemViewHolder(VH holder, int position);

    public final int toDataPosition(int position) {
        return position - getHeaderCount();
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getDataCount()
                + getFooterCount();
    }

    /**
     * Receives the adapter position, header included; the default gives 0 for every item. Override
     * to return item types other than the reserved values above.
     */
    public int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            // The footer's type follows loadState, so a state change leads RecyclerView to create
            // a holder with the matching layout.
            return loadState;
        }
        return getBaseItemViewType(position);
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getDataCount();
    }

    protected int getDataCount() {
        return getListSize();
    }

    protected int getListSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setItems(List<T> items) {
        // The adapter's own list (from getItems or the constructor) is kept as it is.
        if (items != this.items) {
            // The argument is copied into the held list, so later changes to it do not reach the
            // adapter; a list from the list constructor is cleared and refilled here.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }
        // New data also drops any loading, no-more or error row.
        loadState = TYPE_FOOTER;
        notifyDataSetChanged();
    }


    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void insertItem(int position, T item) {
        // Positions here are data indices with no header offset; an index outside the list makes
        // the list throw.
        this.items.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void refreshItem(T item) {
        // The item is not used; the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void setItem(int position, T item) {
        items.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();

    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setClickListener(BaseViewHolder viewHolder) {
        viewHolder.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read when the adapter is attached, so a grid set later gets no
        // span lookup. Header and footer take the full span count, and items take one span each.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    return (isHeaderPosition(position) || isFooterPosition(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }

    }

}
