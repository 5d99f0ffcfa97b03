/*
 * Drag predicate for the song list that reports every position as draggable, so any row can be
 * moved by a drag gesture.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.view.recycle.DragPredicate;

final class DragAlwaysEnabled implements DragPredicate {
    final MusicListFragment fragment;

    DragAlwaysEnabled(MusicListFragment musicListFragment) {
        this.fragment = musicListFragment;
    }

    @Override
    public final boolean isDraggable(int position) {
        return true;
    }
}
