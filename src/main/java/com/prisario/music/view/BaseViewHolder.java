package com.prisario.music.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of a BaseRecyclerAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no state of its own; subclasses add their row's views.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
