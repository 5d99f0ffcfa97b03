/*
 * A single SQLiteOpenHelper that getInstance rebuilds when the application object changes. The
 * constructor turns the sort settings into cached order strings spliced into queries, so the
 * on*SortChanged methods must be called after those settings change. Every query goes through
 * getDatabase and closes its cursor in a finally block. getMusicList picks its SQL by set id: the
 * grouping ids filter musictbl by a column, -1, -2 and -3 have their own queries, and any other id
 * reads music_playlist.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The music library in SQLite. Tables: musictbl (the tracks), playlist (row 1 is favourites),
 * music_playlist (tracks of playlists and of the saved play queue, p_id -9) and album_picture
 * (artwork chosen for a set). Set ids are those of MusicSet.
 */
public final class MusicDataManager extends SQLiteOpenHelper {
    /**
     * Only read and replaced inside the synchronized getInstance.
     */
    private static MusicDataManager instance;
    private final Context context;
    /**
     * Cached ORDER BY text for track lists; albumOrder and artistOrder below are the same for
     * album and artist lists.
     */
    private String musicOrder;
    private String albumOrder;
    private String artistOrder;

    private MusicDataManager(Context context) {
        super(context, "music.db", null, 1);
        this.context = context;
        onMusicSortChanged();
        onAlbumSortChanged();
        onArtistSortChanged();
    }

    /** One per application object (the one of an earlier application is closed). */
    public static synchronized MusicDataManager getInstance() {
        // Compares by identity, so a new application object gets a new helper and the earlier one
        // is closed.
        if (instance == null || instance.context != MyApplication.instance) {
            if (instance != null) {
                instance.close();
            }
            instance = new MusicDataManager(MyApplication.instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique path is what insertMusic relies on to find an existing row by path.
        db.execSQL("create table musictbl (_id integer primary key autoincrement, title text, artist text, album text,"
                + " folder_path text, path text unique, duration integer, genre text, year integer, date integer,"
                + " last_play_time integer default 0)");
        db.execSQL("create table playlist (_id integer primary key autoincrement, name text, sort integer default 0)");
        db.execSQL("create table music_playlist (m_id integer, p_id integer, sort integer)");
        db.execSQL("create table album_picture (s_id integer, s_name text, path text)");
        // Favourites is row 1 from creation, so autoincrement gives user playlists ids above 1.
        db.execSQL("insert into playlist (_id, name, sort) values (1, ?, 0)",
                new Object[]{context.getString(R.string.set_favourite)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Closes the cursor (null is allowed). The database stays open for the whole app. */
    public void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public void onMusicSortChanged() {
        SettingsManager settings = SettingsManager.getInstance();
        // The setting is used as a column name, with " desc" added when reversed; if the setting
        // were "title" and reversed, this gives "title desc".
        musicOrder = settings.getMusicSort() + (settings.isMusicSortReverse() ? " desc" : "");
    }

    public void onAlbumSortChanged() {
        SettingsManager settings = SettingsManager.getInstance();
        albumOrder = settings.getAlbumSort() + (settings.isAlbumSortReverse() ? " desc" : "");
    }

    public void onArtistSortChanged() {
        SettingsManager settings = SettingsManager.getInstance();
        artistOrder = settings.getArtistSort() + (settings.isArtistSortReverse() ? " desc" : "");
    }

    /**
     * Adds a scanned track and returns its id. A path already in the library keeps its row and id
     * and gets the new tags. A date added of 0 means now.
     */
    public int insertMusic(MusicItem item) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        // Null tags are stored as empty strings, so the grouping queries treat them as one equal
        // value.
        values.put("title", text(item.getTitle()));
        values.put("artist", text(item.getArtist()));
        values.put("album", text(item.getAlbum()));
        values.put("genre", text(item.getGenre()));
        // The parent folder is stored separately because folder sets (-6) filter on it.
        values.put("folder_path", new File(item.getPath()).getParent());
        values.put("duration", item.getDuration());
        values.put("year", item.getYear());
        String[] pathArgs = new String[]{item.getPath()};
        // An update that touches no row means the path is new, so the row is inserted; on an
        // update the date added is kept because it is not in values.
        if (db.update("musictbl", values, "path = ?", pathArgs) == 0) {
            values.put("path", item.getPath());
            values.put("date", item.getDateAdded() > 0 ? item.getDateAdded() : System.currentTimeMillis());
            // The id is the row id returned by insert, which is -1 if the insert failed.
            item.setId((int) db.insert("musictbl", null, values));
        } else {
            // update does not return the id, so it is read back by path.
            item.setId(queryInt("select _id from musictbl where path = ?", pathArgs));
        }
        return item.getId();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Deletes a track from the library and from every playlist. */
    public void deleteMusic(int musicId) {
        String[] args = new String[]{String.valueOf(musicId)};
        // Removing the track's playlist rows as well keeps playlists from pointing at a missing
        // track.
        getDatabase().delete("musictbl", "_id = ?", args);
        getDatabase().delete("music_playlist", "m_id = ?", args);
    }

    /**
     * Records a play: the play time (which orders "recently played", 0 takes the track out of it)
     * and, when above 0, the duration. Id 0 applies to every track.
     */
    public void updatePlayInfo(int musicId, long playTime, int duration) {
        ContentValues values = new ContentValues();
        values.put("last_play_time", playTime);
        // A duration of 0 or less leaves the stored duration as it is.
        if (duration > 0) {
            values.put("duration", duration);
        }
        // An id of 0 or less updates every row, e.g. updatePlayInfo(0, 0, 0) empties recently
        // played for all tracks.
        if (musicId > 0) {
            getDatabase().update("musictbl", values, "_id = ?", new String[]{String.valueOf(musicId)});
        } else {
            getDatabase().update("musictbl", values, null, null);
        }
    }

    /** The column that groups tracks into the sets of an id (artists, albums, folders, genres). */
    private static String groupColumn(int setId) {
        switch (setId) {
            case -4: return "artist";
            case -5: return "album";
            case -6: return "folder_path";
            case -8: return "genre";
            default: return null;
        }
    }

    /** The tracks of a set, in the order it shows them. */
    public ArrayList<MusicItem> getMusicList(MusicSet set) {
        String column = groupColumn(set.getId());
        String sql;
        String[] args = null;
        if (column != null) {
            sql = "select * from musictbl where " + column + " = ? order by " + musicOrder;
            // The set name is bound as a parameter, e.g. album set (-5, "Blue") runs "where album
            // = ?" with "Blue".
            args = new String[]{set.getName()};
        } else if (set.getId() == -1) {
            sql = "select * from musictbl order by " + musicOrder;
        } else if (set.getId() == -2) {
            // Only tracks played at least once appear, the latest played first.
            sql = "select * from musictbl where last_play_time > 0 order by last_play_time desc";
        } else if (set.getId() == -3) {
            // Recently added is every track, the newest date first.
            sql = "select * from musictbl order by date desc";
        } else {
            // Favourites (1), the saved queue (-9) and user playlists all come from the join, in
            // their stored sort order.
            sql = "select musictbl.* from musictbl, music_playlist where musictbl._id = music_playlist.m_id"
                    + " and music_playlist.p_id = ? order by music_playlist.sort";
            args = new String[]{String.valueOf(set.getId())};
        }
        ArrayList<MusicItem> list = new ArrayList<MusicItem>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(readMusic(cursor));
            }
        } finally {
            close(cursor);
        }
        return list;
    }

    private static MusicItem readMusic(Cursor cursor) {
        // Columns are found by name, so both "select *" and "select musictbl.*" work.
        MusicItem item = new MusicItem(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        item.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
        item.setPath(cursor.getString(cursor.getColumnIndex("path")));
        item.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        item.setGenre(cursor.getString(cursor.getColumnIndex("genre")));
        item.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        item.setDateAdded(cursor.getLong(cursor.getColumnIndex("date")));
        return item;
    }

    /**
     * For -4, -5, -6 and -8 the number of artists, albums, folders or genres; for any other id
     * the number of tracks in the set.
     */
    public int getCount(int setId) {
        String column = groupColumn(setId);
        if (column != null) {
            // Counts distinct values, so all tracks with an empty tag count as one group.
            return queryInt("select count(distinct " + column + ") from musictbl", null);
        }
        // Builds the whole list only to count it.
        return getMusicList(new MusicSet(setId)).size();
    }

    /** The artists (-4), albums (-5), folders (-6) or genres (-8), each with its track count. */
    public ArrayList<MusicSet> getMusicSets(int setId) {
        String column = groupColumn(setId);
        // Folders and genres are ordered by their own column; setId must be one of the grouping
        // ids because the column is spliced into the SQL.
        String order = setId == -4 ? artistOrder : setId == -5 ? albumOrder : column;
        return querySets(setId, "select " + column + ", count(musictbl._id) from musictbl group by " + column
                + " order by " + order, null);
    }

    /** The albums (-5 sets) of one artist. */
    public ArrayList<MusicSet> getAlbumsByArtist(String artist) {
        return querySets(-5, "select album, count(musictbl._id) from musictbl where artist = ? group by album order by "
                + albumOrder, new String[]{artist});
    }

    private ArrayList<MusicSet> querySets(int setId, String sql, String[] args) {
        ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Column 0 is the group's value, which becomes the set name, and column 1 its
                // track count; every set gets the given setId.
                MusicSet set = new MusicSet(setId, cursor.getString(0));
                set.setCount(cursor.getInt(1));
                sets.add(set);
            }
        } finally {
            close(cursor);
        }
        return sets;
    }

    /** The playlists in their saved order, favourites (id 1) first when asked for. */
    public ArrayList<MusicSet> getPlaylists(boolean withFavourite) {
        ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("select _id, name, sort, (select count(*) from music_playlist"
                    + " where p_id = playlist._id) from playlist" + (withFavourite ? "" : " where _id > 1")
                    + " order by _id > 1, sort, _id", null);
            while (cursor.moveToNext()) {
                MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1));
                set.setSort(cursor.getInt(2));
                set.setCount(cursor.getInt(3));
                sets.add(set);
            }
        } finally {
            close(cursor);
        }
        return sets;
    }

    /** Saves the order of the playlists as shown: sort 1, 2, 3... */
    public void savePlaylistOrder(List<MusicSet> sets) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < sets.size(); i++) {
                // Sort follows the list position starting at 1; playlists not in the list keep
                // their old sort.
                db.execSQL("update playlist set sort = ? where _id = ?", new Object[]{i + 1, sets.get(i).getId()});
            }
            // Inside one transaction, so either every sort is saved or none.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean isPlaylistExist(String name) {
        return queryInt("select count(*) from playlist where name = ?", new String[]{name}) > 0;
    }

    /** Makes an empty playlist at the end of the list. */
    public MusicSet createPlaylist(String name) {
        // An empty table gives 1; with sorts 1, 2 and 3 the new playlist gets 4.
        int sort = queryInt("select ifnull(max(sort), 0) + 1 from playlist", null);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("sort", sort);
        MusicSet set = new MusicSet((int) getDatabase().insert("playlist", null, values), name);
        set.setSort(sort);
        return set;
    }

    public boolean isFavourite(int musicId) {
        return contains(musicId, 1);
    }

    private boolean contains(int musicId, int setId) {
        return queryInt("select count(*) from music_playlist where m_id = ? and p_id = ?",
                new String[]{String.valueOf(musicId), String.valueOf(setId)}) > 0;
    }

    /** Appends a track to a playlist; false when the playlist already holds it. */
    public boolean addToPlaylist(int musicId, int setId) {
        // The check keeps a track from appearing twice in the same playlist.
        if (contains(musicId, setId)) {
            return false;
        }
        // The new row's sort is one past the playlist's highest, so the first track gets 1.
        getDatabase().execSQL("insert into music_playlist (m_id, p_id, sort) values (?, ?,"
                        + " (select ifnull(max(sort), 0) + 1 from music_playlist where p_id = ?))",
                new Object[]{musicId, setId, setId});
        return true;
    }

    /** Appends the tracks a playlist lacks; false when it already held them all. */
    public boolean addMusicsToPlaylist(List<MusicItem> musics, MusicSet set) {
        boolean added = false;
        SQLiteDatabase db = getDatabase();
        // getDatabase returns the same open database object, so the inserts of addToPlaylist run
        // inside this transaction.
        db.beginTransaction();
        try {
            for (MusicItem music : musics) {
                // Uses |=, so the loop never stops early and the result is true when at least one
                // track was added.
                added |= addToPlaylist(music.getId(), set.getId());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    public boolean addSetToPlaylist(MusicSet source, MusicSet dest) {
        // Copies the source's current tracks in the order the source shows them.
        return addMusicsToPlaylist(getMusicList(source), dest);
    }

    public void removeFromPlaylist(int musicId, int setId) {
        getDatabase().delete("music_playlist", "m_id = ? and p_id = ?",
                new String[]{String.valueOf(musicId), String.valueOf(setId)});
    }

    /** The picture path chosen for a set (album_picture), or null. */
    public String getAlbumPicture(int setId, String name) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("select path from album_picture where s_id = ? and s_name = ?",
                    new String[]{String.valueOf(setId), name});
            // Only the first matching row is read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close(cursor);
        }
    }

    private int queryInt(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            // A query with no row gives 0; count queries always return one row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            close(cursor);
        }
    }
}
