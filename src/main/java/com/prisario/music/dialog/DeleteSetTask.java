package com.prisario.music.dialog;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;

/**
 * Deletes the files of every song of a set (an album, artist, folder or genre) and those songs
 * from the library, off the main thread.
 */
final class DeleteSetTask extends Thread {
    private final ConfirmDialogFragment fragment;
    private final MusicSet set;

    DeleteSetTask(ConfirmDialogFragment fragment, MusicSet set) {
        this.fragment = fragment;
        this.set = set;
    }

    @Override
    public void run() {
        // The song list is read on this thread and deleted by the same routine as a list of songs.
        DeleteMusicsTask.delete(fragment, MusicDataManager.getInstance().getMusicList(set));
    }
}
