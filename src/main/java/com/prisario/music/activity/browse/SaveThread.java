/*
 * Adds the owner fragment's selected songs to its chosen playlist on a separate thread. It then
 * notifies the play service and posts SaveFinishedRunnable back to the UI thread.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;

final class SaveThread extends Thread {
    final AddToListFragment owner;

    SaveThread(AddToListFragment addToListFragment) {
        owner = addToListFragment;
    }

    @Override
    public final void run() {
        // With nothing selected, nothing is written or sent, but the finish callback below still
        // runs.
        if (!owner.selectedSongs.isEmpty()) {
            MusicDataManager.getInstance().addMusicsToPlaylist(owner.selectedSongs, owner.playlist);
            // Set id 1 is the favourites list.
            if (owner.playlist.getId() == 1)
                MusicPlayService.sendAction(owner.activity, MusicPlayService.ACTION_UPDATE_WIDGET, 0);
        	MusicPlayService.notifyDataChanged(owner.activity);
        }
        owner.activity.runOnUiThread(new SaveFinishedRunnable(this));
    }
}
