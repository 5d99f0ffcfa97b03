package com.prisario.music.activity.base;

import com.prisario.music.entity.MusicItem;

/**
 * Told by the play service about the player and the library. Listeners are kept in
 * MyApplication.instance.listeners.
 */
public interface MusicStateListener {

    /** The current track changed. */
    void onMusicChanged(MusicItem music);

    /** Position of the current track, in ms; about once a second while playing. */
    void onPlayProgress(int progress);

    void onPlayStateChanged(boolean isPlaying);

    /** The tracks of the play queue changed. */
    void onQueueChanged();

    /** The current track's own state changed (e.g. favourite). */
    void onMusicStateChanged();

    /** The library changed (scan, delete, playlist edits). */
    void onDataUpdated();

    void onPlayModeChanged();

    void onSettingsChanged();
}
