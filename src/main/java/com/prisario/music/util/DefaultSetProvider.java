/*
 * Builds the fixed MusicSet objects with their localized names and maps fixed set ids back to
 * titles. The sets use id -1 for local, -2 for recently played, -3 for recently added and 1 for
 * favourites. getSetName also knows -4, -5, -6 and -8 as artist, album, folder and genre.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * The fixed sets (local, recently played, recently added, favourites) and the titles of set types.
 */
public final class DefaultSetProvider {

    /**
     * Private, since every member is static.
     */
    private DefaultSetProvider() {
    }

    /** The local set: all tracks. */
    public static MusicSet getDefaultSet(Context context) {
        return new MusicSet(-1, context.getString(R.string.set_local));
    }

    public static MusicSet getRecentPlaySet(Context context) {
        return new MusicSet(-2, context.getString(R.string.set_recent_play));
    }

    public static MusicSet getRecentAddSet(Context context) {
        return new MusicSet(-3, context.getString(R.string.set_recent_add));
    }

    public static MusicSet getFavouriteSet(Context context) {
        // Id 1 is the same favourites id that MusicPlayService adds tracks to and removes them
        // from.
        return new MusicSet(1, context.getString(R.string.set_favourite));
    }

    /** The title for a set id; "" for user playlists. */
    public static String getSetName(int setId) {
        int res;
        switch (setId) {
            case -1: res = R.string.set_local; break;
            case -2: res = R.string.set_recent_play; break;
            case -3: res = R.string.set_recent_add; break;
            case -4: res = R.string.set_artist; break;
            case -5: res = R.string.set_album; break;
            case -6: res = R.string.set_folder; break;
            case -8: res = R.string.set_genre; break;
            case 1: res = R.string.set_favourite; break;
            // Any other id, such as -7 or a user playlist id like 5, gets the empty string.
            default: return "";
        }
        // Uses the application instance instead of a Context argument, so callers need none.
        return MyApplication.instance.getString(res);
    }
}
