package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder for ItemTouchHelper: a long press picks a row up (rows the predicate allows,
 * all rows when it is null); each step is passed to the adapter's ItemMoveListener with raw
 * adapter positions, and the holder's ItemStateListener hears when it is picked up and let go.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final DragPredicate predicate;
    private boolean longPressDragEnabled = true;

    public DragCallback(DragPredicate predicate) {
        this.predicate = predicate;
    }

    /** For lists whose rows start drags themselves (ItemTouchHelper.startDrag): no long-press drag. */
    public void disableLongPressDrag() {
        longPressDragEnabled = false;
    }

    /**
     * NO_POSITION means the holder's place is pending after a data change. Such a row is neither
     * picked up nor moved onto, and the predicate only ever sees real positions.
     */
    private boolean isDraggable(int position) {
        return position != RecyclerView.NO_POSITION && (predicate == null || predicate.isDraggable(position));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isDraggable(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Rows of a grid lie side by side, so they may also move sideways. Other layouts move only
        // up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // No swipe directions are given, so rows are never swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Both ends are checked, so a row the predicate refuses never moves and is never displaced
        // by another row.
        if (!isDraggable(from) || !isDraggable(to)) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof ItemMoveListener) {
            ((ItemMoveListener) adapter).onItemMove(from, to);
        }
        // Called after the listener has moved its data, so the views that follow match the new
        // order.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the pick-up is reported here. The let-go is reported in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super first restores the row's default drag look, so onItemClear can set its own.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }
}
