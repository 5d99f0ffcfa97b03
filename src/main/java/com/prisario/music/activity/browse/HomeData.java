/*
 * Carries the counts and playlists that MainFragment loads and then displays.
 */
package com.prisario.music.activity.browse;

import java.util.ArrayList;

final class HomeData {

    int localCount;
    int artistCount;
    int albumCount;
    int folderCount;
    int genreCount;
    ArrayList items;

}
