package com.prisario.music.dialog;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.util.FileUtils;

import java.util.List;

/**
 * Deletes the files of the given songs, and the songs whose file went from the library, off the
 * main thread; then tells the fragment's handler.
 */
final class DeleteMusicsTask extends Thread {
    private final ConfirmDialogFragment fragment;
    private final List<MusicItem> musics;

    DeleteMusicsTask(ConfirmDialogFragment fragment, List<MusicItem> musics) {
        this.fragment = fragment;
        this.musics = musics;
    }

    @Override
    public void run() {
        delete(fragment, musics);
    }

    /** Deletes the songs and sends DELETE_DONE with the number that could not be deleted. */
    static void delete(ConfirmDialogFragment fragment, List<MusicItem> musics) {
        int failed = 0;
        for (MusicItem music : musics) {
            // Only songs whose file was actually deleted are removed from the library. The others
            // stay and count as failed.
            if (FileUtils.deleteFile(fragment.activity, music.getPath()) == FileUtils.DELETED) {
                MusicDataManager.getInstance().deleteMusic(music.getId());
            } else {
                failed++;
            }
        }
        // Goes through the fragment's handler, so the result is handled on the main thread. arg2
        // is unused.
        fragment.handler.obtainMessage(DialogHandler.DELETE_DONE, failed, 0).sendToTarget();
    }
}
