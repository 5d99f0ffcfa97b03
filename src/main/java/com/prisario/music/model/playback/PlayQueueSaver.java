/*
 * Replaces the stored copy of the play queue in the music_playlist table with the queue's current
 * tracks. It is a Runnable meant for a background executor. The delete and all inserts run in one
 * transaction, so a failure leaves the earlier rows in place.
 */
package com.prisario.music.model.playback;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;

import java.util.ArrayList;

/** 播放列表存入数据库 */
final class PlayQueueSaver implements Runnable {
    final MusicQueue queue;

    PlayQueueSaver(MusicQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        MusicDataManager dataManager = MusicDataManager.getInstance();
        ArrayList<MusicItem> musics = queue.getTracks();
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dataManager.getDatabase();
            sqliteDatabase.beginTransaction();

            // The queue is stored under playlist id -9. Its old rows are deleted first, so the
            // inserts below make up the whole list.
            sqliteDatabase.execSQL("delete from music_playlist where p_id = -9");
            // One argument array is reused for every row: index 1 stays -9, while indexes 0 and 2
            // change per track.
            String[] bindArgs = new String[3];
            bindArgs[1] = String.valueOf(-9);
            int i = 1;
            for (MusicItem item : musics) {
                bindArgs[0] = String.valueOf(item.getId());
                // Sort positions start at 1 and follow queue order, so three tracks get 1, 2 and
                // 3.
                bindArgs[2] = String.valueOf(i++);
                sqliteDatabase.execSQL("insert into music_playlist (m_id, p_id, sort) values (?,?,?)", bindArgs);
            }

            sqliteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            // Exceptions are only logged. Because setTransactionSuccessful was not reached,
            // endTransaction rolls the changes back.
            exception.printStackTrace();
        } finally {
            if (sqliteDatabase != null) {
                sqliteDatabase.endTransaction();
            }
        }
    }
}
