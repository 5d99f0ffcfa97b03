package com.prisario.music.activity.base;

import com.prisario.music.entity.MusicItem;

/**
 * Told by the play service about the player and the library. Listeners are kept in
 * MyApplication.instance.listeners; each hears only what it overrides.
 */
public interface MusicStateListener {

    /** The current track changed. */
    default void onMusicChanged(MusicItem music) {
    }

    /** Position of the current track, in ms; about once a second while playing. */
    default void onPlayProgress(int progress) {
    }

    /**
     * isPlaying is the new state.
     */
    default void onPlayStateChanged(boolean isPlaying) {
    }

    /** The tracks of the play queue changed. */
    default void onQueueChanged() {
    }

    /** The current track's own state changed (e.g. favourite). */
    default void onMusicStateChanged() {
    }

    /** The library changed (scan, delete, playlist edits). */
    default void onDataUpdated() {
    }

    default void onPlayModeChanged() {
    }

    /**
     * Sent when the play service is started after a setting changes.
     */
    default void onSettingsChanged() {
    }
}
