/*
 * Exercises MusicDataManager directly, with songs inserted through Songs.add as the scanner would.
 * The assertions show the set ids in use: -1 local, -2 recently played, -3 recently added, -4
 * artists, -5 albums, -6 folders, -8 genres and 1 favourites. They cover how songs are listed and
 * grouped, how playlists and favourites are filled, how play info drives recently played, what a
 * rescan of the same path keeps, what deleting a song removes, album sorting and album picture
 * lookup. Sort changes in SettingsManager only apply after the matching on...SortChanged call.
 */
package com.prisario.music.model.data;

import static com.prisario.music.model.data.Songs.add;
import static com.prisario.music.model.data.Songs.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    /**
     * The singleton is the same instance the application uses.
     */
    private final MusicDataManager library = MusicDataManager.getInstance();

    /**
     * Renders each set as "name:count" so grouping and counts are checked in one comparison.
     */
    private static List<String> names(List<MusicSet> sets) {
        List<String> names = new ArrayList<String>();
        for (MusicSet set : sets) {
            names.add(set.getName() + ":" + set.getCount());
        }
        return names;
    }

    @Test
    public void songsAppearInLocalRecentAddedAndTheirGroups() {
        add("Blue", "Ann", "Day", "Pop", "a", 1000);
        add("Amber", "Bob", "Night", "Rock", "b", 3000);
        add("Cyan", "Ann", "Day", "Pop", "a", 2000);

        // By default the full list is sorted by title, ascending.
        assertEquals(Arrays.asList("Amber", "Blue", "Cyan"), titles(library.getMusicList(MusicSet.createAllMusicSet())));
        SettingsManager.getInstance().setMusicSortReverse(true);
        // The reverse setting only applies after onMusicSortChanged is called.
        library.onMusicSortChanged();
        assertEquals(Arrays.asList("Cyan", "Blue", "Amber"), titles(library.getMusicList(new MusicSet(-1))));
        // Recently added is ordered by date added, newest first (3000, 2000, 1000), whatever the
        // title sort setting.
        assertEquals(Arrays.asList("Amber", "Cyan", "Blue"), titles(library.getMusicList(new MusicSet(-3))));

        assertEquals(Arrays.asList("Ann:2", "Bob:1"), names(library.getMusicSets(-4)));
        assertEquals(Arrays.asList("Day:2", "Night:1"), names(library.getMusicSets(-5)));
        // Folder sets are named by the full directory taken from each song's path, which here is
        // /music/a or /music/b.
        assertEquals(Arrays.asList("/music/a:2", "/music/b:1"), names(library.getMusicSets(-6)));
        assertEquals(Arrays.asList("Pop:2", "Rock:1"), names(library.getMusicSets(-8)));
        // A folder's songs follow the reversed title sort too: Cyan before Blue.
        assertEquals(Arrays.asList("Cyan", "Blue"), titles(library.getMusicList(new MusicSet(-6, "/music/a"))));
        assertEquals(3, library.getCount(-1));
        assertEquals(2, library.getCount(-4));
        assertEquals(2, library.getCount(-6));
    }

    @Test
    public void playlistsAreCreatedFilledReorderedAndEmptied() {
        MusicItem one = add("One", "Ann", "Day", "Pop", "a", 1);
        MusicItem two = add("Two", "Ann", "Day", "Pop", "a", 2);
        MusicSet road = library.createPlaylist("Road");
        MusicSet home = library.createPlaylist("Home");
        assertTrue(library.isPlaylistExist("Road"));

        assertTrue(library.addToPlaylist(two.getId(), road.getId()));
        // Adding a song that is already in the playlist returns false.
        assertFalse(library.addToPlaylist(two.getId(), road.getId()));
        // Returns true because One is new, even though Two is already there.
        assertTrue(library.addMusicsToPlaylist(Arrays.asList(one, two), road));
        // Adding a playlist to itself is refused.
        assertFalse(library.addSetToPlaylist(road, road));
        // Playlist songs keep the order they were added in: Two first, then One.
        assertEquals(Arrays.asList("Two", "One"), titles(library.getMusicList(road)));

        library.savePlaylistOrder(Arrays.asList(home, road));
        // getPlaylists(false) follows the saved order and leaves out favourites.
        assertEquals(Arrays.asList("Home:0", "Road:2"), names(library.getPlaylists(false)));

        // Playlist id 1 is favourites, so this marks One as a favourite.
        assertTrue(library.addToPlaylist(one.getId(), 1));
        assertTrue(library.isFavourite(one.getId()));
        // With true, favourites (id 1) comes first, ahead of the user playlists in their saved
        // order.
        assertEquals(Arrays.asList(1, home.getId(), road.getId()), ids(library.getPlaylists(true)));

        library.removeFromPlaylist(two.getId(), road.getId());
        library.removeFromPlaylist(one.getId(), road.getId());
        // Removing both songs empties Road, but the playlist itself remains.
        assertEquals(0, library.getCount(road.getId()));
    }

    private static List<Integer> ids(List<MusicSet> sets) {
        List<Integer> ids = new ArrayList<Integer>();
        for (MusicSet set : sets) {
            ids.add(set.getId());
        }
        return ids;
    }

    @Test
    public void recentlyPlayedFollowsThePlayInfoOfPlayedTracks() {
        MusicItem one = add("One", "Ann", "Day", "Pop", "a", 1);
        MusicItem two = add("Two", "Ann", "Day", "Pop", "a", 2);
        add("Three", "Ann", "Day", "Pop", "a", 3);
        // Nothing has been played yet, so recently played is empty.
        assertEquals(0, library.getCount(-2));

        library.updatePlayInfo(two.getId(), 100L, 0);
        // One's stored duration is zeroed, and the media player is told that its file lasts 4321
        // ms.
        one.setDuration(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one.getPath()), new ShadowMediaPlayer.MediaInfo(4321, 0));
        // Setting One as the player's source puts it at the head of recently played, ahead of Two,
        // which was played at time 100.
        MyApplication.instance.getPlayer().setSource(one);
        List<MusicItem> recent = library.getMusicList(new MusicSet(-2));
        assertEquals(Arrays.asList("One", "Two"), titles(recent));
        // One's listed duration is the player's 4321, not the stored 0, while Two keeps the 1000
        // that Songs.add stored.
        assertEquals(4321, recent.get(0).getDuration());
        assertEquals(1000, recent.get(1).getDuration());

        // A time of 0 with -1 takes that song out of recently played.
        library.updatePlayInfo(one.getId(), 0L, -1);
        assertEquals(Arrays.asList("Two"), titles(library.getMusicList(new MusicSet(-2))));
        // With id 0, the same call clears every song from recently played.
        library.updatePlayInfo(0, 0L, -1);
        assertEquals(0, library.getCount(-2));
    }

    @Test
    public void aRescannedPathKeepsItsIdAndTakesTheNewTags() {
        MusicItem first = add("Old", "Ann", "Day", "Pop", "a", 1);
        // Same title and folder give the same path, so this insert counts as a rescan of the first
        // song.
        MusicItem again = add("Old", "Anna", "Day", "Pop", "a", 5);
        assertEquals(first.getId(), again.getId());
        List<MusicItem> all = library.getMusicList(new MusicSet(-1));
        assertEquals(1, all.size());
        assertEquals("Anna", all.get(0).getArtist());
        // The rescan takes the new artist, but keeps the first date added (1, not 5).
        assertEquals(1, all.get(0).getDateAdded());
    }

    @Test
    public void aDeletedSongLeavesTheLibraryAndEveryPlaylist() {
        MusicItem one = add("One", "Ann", "Day", "Pop", "a", 1);
        library.addToPlaylist(one.getId(), 1);
        // Deleting a song also removes it from favourites, as the counts of sets -1 and 1 and
        // isFavourite show.
        library.deleteMusic(one.getId());
        assertEquals(0, library.getCount(-1));
        assertEquals(0, library.getCount(1));
        assertFalse(library.isFavourite(one.getId()));
    }

    @Test
    public void albumsFollowTheSavedAlbumSortAndCanBeTakenPerArtist() {
        add("One", "Ann", "Alpha", "Pop", "a", 1);
        add("Two", "Bob", "Beta", "Pop", "a", 2);
        add("Three", "Bob", "Beta", "Pop", "a", 3);
        add("Four", "Bob", "Gamma", "Pop", "a", 4);
        // The album sort is stored as an SQL expression; here, the number of songs on each album.
        SettingsManager.getInstance().setAlbumSort("count(musictbl._id)");
        SettingsManager.getInstance().setAlbumSortReverse(true);
        library.onAlbumSortChanged();
        // Reversed, albums with more songs come first: Beta, with two.
        assertEquals("Beta:2", names(library.getMusicSets(-5)).get(0));
        // Albums of a single artist follow the same saved sort.
        assertEquals(Arrays.asList("Beta:2", "Gamma:1"), names(library.getAlbumsByArtist("Bob")));
    }

    @Test
    public void aSetPictureIsFoundByIdAndName() {
        ContentValues values = new ContentValues();
        values.put("s_id", -5);
        values.put("s_name", "Day");
        values.put("path", "/pictures/day.png");
        // Inserted directly into album_picture; lookup needs both the set id and the name to
        // match.
        library.getDatabase().insert("album_picture", null, values);
        assertEquals("/pictures/day.png", library.getAlbumPicture(-5, "Day"));
        assertNull(library.getAlbumPicture(-5, "Night"));
    }
}
