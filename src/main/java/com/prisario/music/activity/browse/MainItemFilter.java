/*
 * Tells the drag callback which adapter positions may move: position 2 and later can be dragged,
 * while positions 0 and 1 cannot.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.view.recycle.DragPredicate;

final class MainItemFilter implements DragPredicate {

    final MainFragment fragment;

    MainItemFilter(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public final boolean isDraggable(int position) {
        return position > 1;
    }


}
