/*
 * Runs as a background task and stores the playlist order it was given, which is the snapshot
 * AlbumListAdapter takes after a drag swap.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;

import java.util.List;

 final class OrderSaver implements Runnable {
    private final List<MusicSet> items;

    OrderSaver(List list) {
        items = list;
    }

    @Override
    public final void run() {
        MusicDataManager.getInstance().savePlaylistOrder(items);
    }
}
