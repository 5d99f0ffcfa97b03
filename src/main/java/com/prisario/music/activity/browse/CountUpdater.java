/*
 * Refreshes the recent-play count label from MusicDataManager, using set id -2, the same id
 * loadData uses for that count, and does nothing while the label is null.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.data.MusicDataManager;

final class CountUpdater implements Runnable {
    final MainListFragment fragment;

    CountUpdater(MainListFragment mainListFragment) {
        fragment = mainListFragment;
    }

    @Override
    public final void run() {
        if (fragment.recentPlayCount != null)
            fragment.recentPlayCount.setText(String.valueOf(MusicDataManager.getInstance().getCount(-2)) + fragment.countSuffix);
    }
}
