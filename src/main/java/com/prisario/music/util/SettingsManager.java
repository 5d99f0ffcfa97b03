/*
 * Reads and writes the app's user settings as typed values in the default SharedPreferences,
 * through one shared instance. Each getter supplies its own default when its key is missing. Each
 * setter goes through a small put helper that opens an editor and applies it, so the next read
 * sees the value at once while the disk write happens in the background. Most settings are single
 * flags, numbers or strings. The last played set spans two keys written in one edit, and the view
 * mode is kept under one key per set type.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

/**
 * The app's settings, kept in the default SharedPreferences. Sort settings are SQL ORDER BY keys
 * (e.g. "title", "count(musictbl._id)").
 */
public final class SettingsManager {
    /**
     * Shared instance; getInstance replaces it whenever it was built around a context other than
     * the current MyApplication.instance.
     */
    private static SettingsManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** One per application object. */
    public static synchronized SettingsManager getInstance() {
        // Compared by reference: if MyApplication.instance is not the context the cached manager
        // holds, a new manager is built around it. The first call also lands here, since instance
        // starts as null.
        if (instance == null || instance.context != MyApplication.instance) {
            instance = new SettingsManager(MyApplication.instance);
        }
        return instance;
    }

    private void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, without
        // reporting a failure; each put opens its own editor, so two puts are two separate edits.
        preferences.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getCurrentMusicId() {
        // 0 when no track was ever saved.
        return preferences.getInt("current_music_id", 0);
    }

    public void setCurrentMusicId(int id) {
        putInt("current_music_id", id);
    }

    /** The set last played from; the local set when none was saved. */
    public MusicSet getLastMusicSet() {
        // Only the id key is checked. setLastMusicSet writes id and name in the same edit, so they
        // are stored together, and the -1 and null defaults below are not reached through that
        // setter.
        if (!preferences.contains("last_set_id")) {
            return MusicSet.createAllMusicSet();
        }
        return new MusicSet(preferences.getInt("last_set_id", -1), preferences.getString("last_set_name", null));
    }

    public void setLastMusicSet(MusicSet set) {
        // One editor for both keys, so id and name are applied together; set must not be null.
        preferences.edit().putInt("last_set_id", set.getId()).putString("last_set_name", set.getName()).apply();
    }

    /** Index into PlayMode: 0 single cycle, 1 list, 2 list cycle (default), 3 random. */
    public int getPlayMode() {
        return preferences.getInt("play_mode", 2);
    }

    public void setPlayMode(int mode) {
        putInt("play_mode", mode);
    }

    public boolean isFadeEnabled() {
        return preferences.getBoolean("fade", true);
    }

    public void setFadeEnabled(boolean enabled) {
        putBoolean("fade", enabled);
    }

    public boolean isPauseOnHeadsetUnplug() {
        return preferences.getBoolean("headset_unplug_pause", true);
    }

    public void setPauseOnHeadsetUnplug(boolean enabled) {
        putBoolean("headset_unplug_pause", enabled);
    }

    public boolean isPlayOnHeadsetPlug() {
        return preferences.getBoolean("headset_plug_play", false);
    }

    public void setPlayOnHeadsetPlug(boolean enabled) {
        putBoolean("headset_plug_play", enabled);
    }

    public boolean isShakeEnabled() {
        return preferences.getBoolean("shake", false);
    }

    public void setShakeEnabled(boolean enabled) {
        putBoolean("shake", enabled);
    }

    public String getMusicSort() {
        return preferences.getString("music_sort", "title");
    }

    public void setMusicSort(String sort) {
        putString("music_sort", sort);
    }

    /**
     * Kept apart from the sort key, so choosing another sort key leaves the direction as it was.
     */
    public boolean isMusicSortReverse() {
        return preferences.getBoolean("music_sort_reverse", false);
    }

    public void setMusicSortReverse(boolean reverse) {
        putBoolean("music_sort_reverse", reverse);
    }

    public String getAlbumSort() {
        return preferences.getString("album_sort", "album");
    }

    public void setAlbumSort(String sort) {
        putString("album_sort", sort);
    }

    public boolean isAlbumSortReverse() {
        return preferences.getBoolean("album_sort_reverse", false);
    }

    public void setAlbumSortReverse(boolean reverse) {
        putBoolean("album_sort_reverse", reverse);
    }

    public String getArtistSort() {
        return preferences.getString("artist_sort", "artist");
    }

    public void setArtistSort(String sort) {
        putString("artist_sort", sort);
    }

    public boolean isArtistSortReverse() {
        return preferences.getBoolean("artist_sort_reverse", false);
    }

    public void setArtistSortReverse(boolean reverse) {
        putBoolean("artist_sort_reverse", reverse);
    }

    /** 0 list, 1 grid, per set type (-4, -5, -8...). */
    public int getViewAs(int setType) {
        // One key per set type, built by concatenation: set type -4 gives "view_as-4". A type
        // never saved reads as 0.
        return preferences.getInt("view_as" + setType, 0);
    }

    public void setViewAs(int setType, int index) {
        putInt("view_as" + setType, index);
    }

    /** Minutes chosen for the sleep timer, 0 = off. */
    public int getSleepMinutes() {
        // Nothing in this class ties this value to sleep_end_time; each is read and written on its
        // own.
        return preferences.getInt("sleep_minutes", 0);
    }

    public void setSleepMinutes(int minutes) {
        putInt("sleep_minutes", minutes);
    }

    /** When the sleep timer stops playback (ms), 0 = off. */
    public long getSleepEndTime() {
        return preferences.getLong("sleep_end_time", 0L);
    }

    public void setSleepEndTime(long time) {
        // Stored with putLong, since a millisecond time does not fit an int.
        putLong("sleep_end_time", time);
    }

    public boolean isDeskLrcShown() {
        return preferences.getBoolean("desk_lrc", false);
    }

    public void setDeskLrcShown(boolean shown) {
        putBoolean("desk_lrc", shown);
    }

    public boolean isFullLrcView() {
        return preferences.getBoolean("full_lrc_view", false);
    }

    public void setFullLrcView(boolean full) {
        putBoolean("full_lrc_view", full);
    }

    public boolean isShowLyric() {
        return preferences.getBoolean("show_lyric", false);
    }

    public void setShowLyric(boolean show) {
        putBoolean("show_lyric", show);
    }

    /** The first-start guide was closed with its button; it is not shown again. */
    public boolean isGuideShown() {
        // Defaults to false, so the guide appears until setGuideShown(true) is called.
        return preferences.getBoolean("guide_shown", false);
    }

    public void setGuideShown(boolean shown) {
        putBoolean("guide_shown", shown);
    }
}
