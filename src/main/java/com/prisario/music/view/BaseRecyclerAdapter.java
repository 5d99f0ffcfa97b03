package com.prisario.music.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter with an optional header row. The header, when set, is adapter position 0; subclasses
 * count, create and bind only their own rows, indexed from 0 (getCount, onCreateViewHolder(),
 * onBindViewHolder(BaseViewHolder, int)). getItemCount is the whole list, header included.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the header row; subclasses' own types are 0 or from 2 on. */
    private static final int TYPE_HEADER = 1;

    private View headerView;

    /** Number of the subclass's rows. */
    public abstract int getCount();

    /** A holder for one of the subclass's rows. */
    public abstract BaseViewHolder onCreateViewHolder();

    /** Binds the subclass's row {@code position} (0 = first row under the header). */
    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    /** Shows {@code headerView} as the first row. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Every position moves by one when a header comes or goes, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        // At most one header, so subclass positions shift by 0 or 1.
        return headerView != null ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        return getCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Non-header rows are type 0; a subclass overriding this must still give type 1 only to
        // the header at position 0.
        return position < getHeaderCount() ? TYPE_HEADER : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 always means the header, so a subclass type of 1 would get the header view.
        BaseViewHolder holder = viewType == TYPE_HEADER ? new BaseViewHolder(headerView) : onCreateViewHolder();
        // Rows are inflated without a parent: they span the list's width.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            // Example: with a header, adapter position 3 binds the subclass's row 2.
            onBindViewHolder((BaseViewHolder) holder, position - getHeaderCount());
        }
    }

    /** In a grid the header takes a whole line. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a grid manager set before the adapter is attached gets this lookup.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with span count 3 the header takes 3 spans, every other row 1.
                    return position < getHeaderCount() ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
