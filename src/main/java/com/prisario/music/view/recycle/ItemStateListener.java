package com.prisario.music.view.recycle;

/**
 * A row holder told by DragCallback when it is picked up for a drag and when it is let go.
 */
public interface ItemStateListener {

    /**
     * The row was just picked up for a drag.
     */
    void onItemSelected();

    /**
     * The drag ended, whether or not the row moved.
     */
    void onItemClear();
}
