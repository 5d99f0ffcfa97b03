/*
 * Delayed task that reruns the list fragment's background load, posted to refresh a list shortly
 * after the playing track changes.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.widget.BackgroundTasks;

final class RefreshRunnable implements Runnable {
    final MusicListFragment fragment;

    RefreshRunnable(MusicListFragment musicListFragment) {
        this.fragment = musicListFragment;
    }

    @Override
    public final void run() {
        BackgroundTasks.execute(this.fragment);
    }
}
