/*
 * Posted to the UI thread by SaveThread when its save ends. It tells the owning AddToListFragment
 * first, then asks MainActivity to refresh its fragments.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.MainActivity;

final class SaveFinishedRunnable implements Runnable {
    final SaveThread saveThread;

    SaveFinishedRunnable(SaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public final void run() {
        saveThread.owner.onSaveFinished();
        ((MainActivity) saveThread.owner.activity).refreshFragments();
    }
}
