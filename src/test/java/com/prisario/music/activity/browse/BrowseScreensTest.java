/*
 * Walks each browse screen reachable from the home screen (all songs, user playlists, albums,
 * genres, artists, folders, the playlists overview, search and the song list's more popup) by
 * tapping as a user would through Browse, checking what each list shows, what is saved and what
 * plays. Helpers build playlists straight in MusicDataManager before a screen loads them and read
 * saved order back from the store, so a test can tell a stored change from one only drawn. Other
 * helpers look for a fragment class among the activity's fragments and read the song the app-wide
 * play queue holds as current. List contents come from Browse.rows, which lays the RecyclerView
 * out at a fixed size so every row is bound.
 */
package com.prisario.music.activity.browse;

import static com.prisario.music.activity.TestDevice.song;
import static com.prisario.music.activity.browse.Browse.column;
import static com.prisario.music.activity.browse.Browse.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.recycle.ItemMoveListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
    private Browse b;

    @Before
    public void setUp() throws Exception {
        b = new Browse();
    }

    /**
     * Appends each title's song in argument order, looking songs up by title; with no titles the
     * playlist stays empty. The returned set carries the id addToPlaylist used.
     */
    static MusicSet playlist(String name, String... titles) {
        MusicSet set = MusicDataManager.getInstance().createPlaylist(name);
        for (String title : titles) {
            MusicDataManager.getInstance().addToPlaylist(song(title).getId(), set.getId());
        }
        return set;
    }

    /**
     * Reads the set back from the data store rather than the screen, so a reorder is checked as
     * saved, not just drawn.
     */
    static List<String> savedTitles(MusicSet set) {
        List<String> titles = new ArrayList<String>();
        for (MusicItem song : MusicDataManager.getInstance().getMusicList(set)) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /**
     * True if any fragment in the activity's top-level manager is an instance of the class; child
     * managers of fragments are not searched.
     */
    private boolean shown(Class<?> dialog) {
        for (Fragment f : b.activity.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The queue's current song, whatever screen is shown.
     */
    static MusicItem playing() {
        return MyApplication.instance.getPlayQueue().getCurrent();
    }

    @Test
    public void songListPlaysTheTappedSongAndMarksIt() throws Exception {
        b.tap(R.id.main_local_banner);
        // The Local banner opens a song list, titled "Local", with all three installed songs.
        assertTrue(b.top() instanceof MusicListFragment);
        assertEquals("Local", text(b.top().getView(), R.id.music_title));
        assertEquals(asList("Morning Walk", "River Song", "night_drive"), b.titles());

        // Tapping a row both plays that song and moves the playing mark to that row alone.
        b.tap(b.row("River Song"));
        assertEquals("River Song", playing().getTitle());
        assertEquals(View.VISIBLE, b.row("River Song").findViewById(R.id.music_item_state).getVisibility());
        assertEquals(View.GONE, b.row("night_drive").findViewById(R.id.music_item_state).getVisibility());

        // Search opens over the list; its back button returns to the list, and the list's back to
        // the home screen.
        b.tap(R.id.music_search);
        assertTrue(b.top() instanceof SearchFragment);
        b.tap(R.id.main_search_back);
        b.tap(R.id.music_back);
        assertTrue(b.top() instanceof MainFragment);
    }

    @Test
    public void userPlaylistSavesADragAndAnEmptyOneOffersAddingSongs() throws Exception {
        // Mix holds Morning Walk then River Song, so moving position 0 to 1 swaps them.
        MusicSet mix = playlist("Mix", "Morning Walk", "River Song");
        playlist("Empty");
        b.tap(R.id.main_list_banner);
        b.tap(b.row("Mix"));
        RecyclerView list = (RecyclerView) b.view(R.id.recyclerview);
        ((ItemMoveListener) list.getAdapter()).onItemMove(0, 1);
        b.settle();
        // The swapped order is in the store: River Song, then Morning Walk.
        assertEquals(asList("River Song", "Morning Walk"), savedTitles(mix));

        b.tap(R.id.music_back);
        b.tap(b.row("Empty"));
        // An empty playlist shows the empty layout, whose button opens the add-songs screen.
        assertEquals(View.VISIBLE, b.view(R.id.layout_list_empty).getVisibility());
        b.tap(R.id.empty_button);
        assertTrue(b.top() instanceof AddToListFragment);
    }

    @Test
    public void albumsOpenTheirSongsAndTheMorePopupChangesTheListAtOnce() throws Exception {
        b.tap(R.id.main_album_banner);
        assertEquals("Albums", text(b.top().getView(), R.id.album_title));
        assertEquals(asList("Daylight", "Night Drive"), b.titles());
        // Album rows put the song count in the artist text view: Daylight holds two songs.
        assertEquals("2 songs", text(b.row("Daylight"), R.id.music_item_artist));

        b.tap(R.id.album_more);
        b.tapInPopup(R.id.more_view_as);
        b.tapInPopup(R.id.view_as_grid);
        // The grid choice swaps the layout manager at once and is saved, reading back as 1.
        assertTrue(((RecyclerView) b.view(R.id.recyclerview)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, SettingsManager.getInstance().getViewAs(-5));

        b.tap(R.id.album_more);
        b.tapInPopup(R.id.more_sort_by);
        b.tapInPopup(R.id.sort_album_music_count);
        // Sorting by song count puts Night Drive (one song) ahead of Daylight (two) without
        // leaving the screen.
        assertEquals(asList("Night Drive", "Daylight"), b.titles());
        assertEquals("count(musictbl._id)", SettingsManager.getInstance().getAlbumSort());

        // Tapping the row's menu view opens the menu dialog instead of the album; the later tap on
        // the row itself opens the album.
        b.tap(b.row("Daylight").findViewById(R.id.music_item_menu));
        assertTrue(shown(MusicMenuDialog.class));
        b.tap(b.row("Daylight"));
        assertEquals("Daylight", text(b.top().getView(), R.id.music_title));
        // The album screen shows its name as title and only its two songs.
        assertEquals(asList("Morning Walk", "River Song"), b.titles());
    }

    @Test
    public void genresOpenTheirSongs() throws Exception {
        b.tap(R.id.main_genre_banner);
        assertEquals(asList("Pop", "Rock"), b.titles());
        b.tap(b.row("Rock"));
        // Rock holds only night_drive.
        assertEquals(asList("night_drive"), b.titles());
    }

    @Test
    public void artistPageShowsNameAndTabsAndKeepsTheTab() throws Exception {
        b.tap(R.id.main_artist_banner);
        assertEquals(asList("Ann Lee", "The Roads"), b.titles());
        b.tap(b.row("Ann Lee"));
        // Tapping an artist row opens ArtistFragment.
        ArtistFragment artist = (ArtistFragment) b.top();
        assertEquals("Ann Lee", text(artist.getView(), R.id.artist_title));
        View tabs = b.view(R.id.tabs);
        // The tab strip's first child reads Songs; clicking the second child selects the pager's
        // page 1.
        assertEquals("Songs", ((TextView) ((android.view.ViewGroup) tabs).getChildAt(0)).getText().toString());
        assertTrue(((android.view.ViewGroup) tabs).getChildAt(1).performClick());
        b.settle();
        // Each pager page is a child fragment: the album page shows the artist's one album, the
        // other page the artist's two songs with its own title layout hidden.
        for (Fragment page : artist.getChildFragmentManager().getFragments()) {
            if (page instanceof AlbumListFragment) {
                assertEquals(asList("Daylight"), column(page.getView(), R.id.music_item_title));
            } else {
                assertEquals(asList("Morning Walk", "River Song"), column(page.getView(), R.id.music_item_title));
                assertEquals(View.GONE, page.getView().findViewById(R.id.main_title_layout).getVisibility());
            }
        }

        b.controller.recreate();
        b.activity = b.controller.get();
        b.settle();
        // After the recreate, the pager is back on page 1, the tab picked before.
        assertEquals(1, ((ViewPager) b.view(R.id.pager)).getCurrentItem());
    }

    @Test
    public void foldersShowTheirSongCountAndOpenTheirSongs() throws Exception {
        b.tap(R.id.main_folder_banner);
        // All three test songs sit in one folder, shown as Music.
        View folder = b.row("Music");
        assertEquals("3 songs", text(folder, R.id.music_item_artist));
        // The row's description is a path: the first installed file's parent folder, then that
        // folder's parent.
        assertEquals(b.device.installMusic()[0].getParentFile().getParent(), text(folder, R.id.music_item_des));
        b.tap(folder);
        assertEquals("Music", text(b.top().getView(), R.id.music_title));
        // Opening the folder lists its three songs under the folder name.
        assertEquals(3, b.titles().size());
    }

    @Test
    public void playlistsShowCountsAndTheUsersPlaylists() throws Exception {
        playlist("Mix", "River Song");
        playlist("Road", "night_drive");
        MusicDataManager.getInstance().addToPlaylist(song("Morning Walk").getId(), 1);
        b.tap(R.id.main_list_banner);
        View header = b.top().getView();
        // Header counts: three songs recently added, none yet played, one favourite, and the two
        // user playlists shown as " ( 2 )".
        assertEquals("3 songs", text(header, R.id.list_recent_add_artist));
        assertEquals("0 songs", text(header, R.id.list_recent_play_artist));
        assertEquals("1 songs", text(header, R.id.list_favourite_artist));
        assertEquals(" ( 2 )", text(header, R.id.main_list_artist));
        assertEquals(asList("Mix", "Road"), b.titles());

        MusicPlayService.playMusicSet(b.activity, MusicSet.createAllMusicSet(), song("night_drive"));
        // Playing a song and letting 600 ms pass updates the recently played count in place, on
        // the same header view.
        b.later(600);
        assertEquals("1 songs", text(header, R.id.list_recent_play_artist));

        // Adapter positions count the header row: Road (2) moves above Mix (1).
        ((ItemMoveListener) ((RecyclerView) b.view(R.id.recyclerview)).getAdapter()).onItemMove(2, 1);
        b.settle();
        // The move is saved: Road is now the first user playlist in the store.
        assertEquals("Road", MusicDataManager.getInstance().getPlaylists(false).get(0).getName());

        b.tap(b.row("Mix").findViewById(R.id.music_item_menu));
        assertTrue(shown(MusicMenuDialog.class));
        b.tap(R.id.main_playlist_add);
        // The new-playlist dialog is read from the last fragment in the manager's list, where the
        // fragment just shown sits.
        Dialog create = ((PlaylistEditFragment) b.activity.getSupportFragmentManager().getFragments().get(
                b.activity.getSupportFragmentManager().getFragments().size() - 1)).getDialog();
        ((EditText) create.findViewById(R.id.new_playlist_edittext)).setText("Night");
        b.tap(create.findViewById(R.id.dialog_button_ok));
        // The new playlist is appended after the existing ones, which keep their moved order.
        assertEquals(asList("Road", "Mix", "Night"), b.titles());
        b.tap(b.row("Road"));
        assertEquals(asList("night_drive"), b.titles());
    }

    @Test
    public void searchFiltersByTitleAndArtistAndPlaysATappedSong() throws Exception {
        b.tap(R.id.main_search);
        EditText search = (EditText) b.view(R.id.main_search_edittext);
        search.setText("ANN");
        // Matching ignores case and covers artists: "ANN" matches the two songs by that artist
        // though neither title contains it.
        assertEquals(asList("Morning Walk", "River Song"), b.titles());
        search.setText("drive");
        assertEquals(asList("night_drive"), b.titles());
        b.tap(R.id.main_search_cancel);
        // Cancel clears the query, shows all three songs again and hides itself.
        assertEquals(3, b.titles().size());
        assertEquals(View.GONE, b.view(R.id.main_search_cancel).getVisibility());
        b.tap(b.row("night_drive"));
        assertEquals("night_drive", playing().getTitle());
    }

    @Test
    public void addSongsToAPlaylistFromTheMorePopup() throws Exception {
        playlist("Mix", "River Song");
        b.tap(R.id.main_list_banner);
        b.tap(b.row("Mix"));
        b.tap(R.id.music_more);
        // The popup of a user playlist hides the sort entry.
        assertEquals(View.GONE, Browse.popup().getContentView().findViewById(R.id.more_sort_by).getVisibility());
        b.tapInPopup(R.id.more_add_songs);
        View screen = b.top().getView();
        assertEquals("Add to playlist Mix", text(screen, R.id.main_info_title));
        // River Song is already in Mix, so its menu view is disabled and tapping the row picks
        // nothing, leaving 0 selected.
        assertFalse(b.row("River Song").findViewById(R.id.music_item_menu).isEnabled());
        b.tap(b.row("River Song"));
        assertEquals("0 selected", text(screen, R.id.main_info_tip));
        b.tap(R.id.main_info_selectall);
        // Select all picks only the two songs not yet in Mix.
        assertEquals("2 selected", text(screen, R.id.main_info_tip));

        // Clicked without settling, so the progress dialog can be seen while the save is still
        // running.
        assertTrue(b.view(R.id.main_info_save).performClick());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Polls until the add screen is gone rather than relying on one settle.
        TestDevice.waitFor(() -> !(b.top() instanceof AddToListFragment));
        b.settle();
        assertTrue(b.top() instanceof MusicListFragment);
        assertFalse(progress.isShowing());
        // The added songs follow River Song, in list order.
        assertEquals(asList("River Song", "Morning Walk", "night_drive"), b.titles());
    }

    @Test
    public void songListMorePopupShufflesSortsAndOpensItsScreens() throws Exception {
        b.tap(R.id.main_local_banner);
        b.tap(R.id.music_more);
        // For the all-songs list the popup hides add songs.
        assertEquals(View.GONE, Browse.popup().getContentView().findViewById(R.id.more_add_songs).getVisibility());
        b.tapInPopup(R.id.more_shuffle_all);
        // Shuffle all puts the set with id -1 in the queue, the same id the batch-edit intent
        // below carries for this list.
        assertEquals(-1, MyApplication.instance.getPlayQueue().getPlaylist().getId());

        b.tap(R.id.music_more);
        b.tapInPopup(R.id.more_sort_by);
        b.tapInPopup(R.id.sort_reverse);
        // Reverse flips the list: night_drive, River Song, Morning Walk.
        assertEquals(asList("night_drive", "River Song", "Morning Walk"), b.titles());
        b.tap(R.id.music_more);
        b.tapInPopup(R.id.more_sort_by);
        b.tapInPopup(R.id.sort_artist);
        // The artist choice is saved as the column name; only the first row is checked after it.
        assertEquals("artist", SettingsManager.getInstance().getMusicSort());
        assertEquals("night_drive", b.titles().get(0));

        b.tap(R.id.music_more);
        b.tapInPopup(R.id.more_equalizer);
        // The equalizer entry starts ActivityEqualizer.
        assertEquals(ActivityEqualizer.class.getName(), shadowOf(b.activity).getNextStartedActivity().getComponent().getClassName());
        b.tap(R.id.music_more);
        b.tapInPopup(R.id.more_betch_edit);
        Intent edit = shadowOf(b.activity).getNextStartedActivity();
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        // Batch edit passes the shown set in the "set" extra.
        assertEquals(-1, ((MusicSet) edit.getSerializableExtra("set")).getId());
    }
}
