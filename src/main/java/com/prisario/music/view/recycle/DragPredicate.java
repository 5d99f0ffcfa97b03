package com.prisario.music.view.recycle;

/**
 * Says which rows of a list can be dragged (DragCallback).
 */
public interface DragPredicate {

    /** {@code position} is the adapter position, header included. */
    boolean isDraggable(int position);
}
