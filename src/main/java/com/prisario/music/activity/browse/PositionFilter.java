package com.prisario.music.activity.browse;

import com.prisario.music.view.recycle.DragPredicate;

/**
 * Keeps the header row from being dragged.
 */
final class PositionFilter implements DragPredicate {
    final MainListFragment fragment;

    PositionFilter(MainListFragment mainListFragment) {
        fragment = mainListFragment;
    }

    // Position 0 is the list header and cannot be dragged.
    @Override
    public final boolean isDraggable(int position) {
        // Accepts any positive position; the adapter checks the upper bound in onItemMove.
        return position > 0;
    }
}
