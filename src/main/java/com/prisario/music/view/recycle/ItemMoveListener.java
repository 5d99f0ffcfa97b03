package com.prisario.music.view.recycle;

/**
 * An adapter that takes the moves of a row dragged by DragCallback.
 */
public interface ItemMoveListener {

    /** A row moved one step, from adapter position {@code from} to {@code to} (header included). */
    void onItemMove(int from, int to);
}
