/*
 * Runnable that MusicListAdapter hands to BackgroundTasks after a drag; run passes the renumbered
 * list of sets to MusicDataManager.savePlaylistOrder.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.data.MusicDataManager;

import java.util.List;

final class SaveOrderTask implements Runnable {
    final MusicListAdapter owner;
    private final List sets;

    SaveOrderTask(MusicListAdapter adapter, List list) {
        this.owner = adapter;
        this.sets = list;
    }

    @Override
    public final void run() {
        MusicDataManager.getInstance().savePlaylistOrder(this.sets);
    }
}
