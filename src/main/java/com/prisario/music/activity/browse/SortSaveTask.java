/*
 * Writes a playlist's track order to the database after a drag, giving each track a sort value
 * equal to its position in the list counting from 1. All updates run in one transaction, so an
 * exception before setTransactionSuccessful leaves no partial order stored. Only sets with a
 * positive id are written, and the manager's close is called in every case once the id check
 * passes.
 */
package com.prisario.music.activity.browse;

import android.database.sqlite.SQLiteDatabase;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;

import java.util.List;

final class SortSaveTask implements Runnable {
    final SongListAdapter adapter;
    private final List list;

    SortSaveTask(SongListAdapter musicListAdapter, List items) {
        this.adapter = musicListAdapter;
        this.list = items;
    }

    @Override
    public final void run() {
        MusicDataManager manager = MusicDataManager.getInstance();
        int playlistId = adapter.fragment.musicSet.getId();
        if (list != null && playlistId > 0) {
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = manager.getDatabase();
                sqLiteDatabase.beginTransaction();
                // The playlist id argument stays fixed while the sort value and track id change
                // for each row.
                String[] bindArgs = new String[3];
                bindArgs[2] = String.valueOf(playlistId);
                int sort = 1;
                // Example: tracks [A, B, C] get sort 1, 2 and 3 in that order.
                for (Object item : list) {
                    MusicItem track = (MusicItem) item;
                    bindArgs[0] = String.valueOf(sort);
                    bindArgs[1] = String.valueOf(track.getId());
                    sqLiteDatabase.execSQL("update music_playlist set [sort] = ? where [m_id] = ? and [p_id] = ?", bindArgs);
                    sort++;
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // The null check covers getDatabase failing before any transaction began.
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.endTransaction();
                }
                manager.close(null);
            }
        }
    }
}
