package com.prisario.music.activity.browse;

import com.prisario.music.activity.MainActivity;

/**
 * Runs on the UI thread after SaveThread, closing the add screen and then refreshing the open
 * fragments.
 */
final class RefreshRunnable2 implements Runnable {
    final SaveThread thread;

    RefreshRunnable2(SaveThread saveThread) {
        thread = saveThread;
    }

    @Override
    public final void run() {
        // The owner is told first, so it closes before the other fragments reload.
        thread.owner.onSaveFinished();
        ((MainActivity) thread.owner.activity).refreshFragments();
    }
}
