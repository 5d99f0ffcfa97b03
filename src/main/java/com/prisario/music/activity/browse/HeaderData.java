/*
 * Carries the three header counts and the playlist list from loadData to onDataLoaded.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;

final class HeaderData {
    int favouriteCount;
    ArrayList<MusicSet> playlists;
    int recentAddCount;
    int recentPlayCount;
}
