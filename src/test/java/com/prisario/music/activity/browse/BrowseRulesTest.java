/*
 * Checks smaller rules of the browse screens through the Browse helper: which entries the "more"
 * popups hide, how a sort choice reorders a list and is saved, how the playing mark and the
 * recently played list follow a track change, and that picked songs survive recreating the
 * activity. Each test starts from a new Browse built in setUp, which installs the three test songs
 * and opens MainActivity on the home screen. Settings are read back through the SettingsManager
 * singleton, and Browse.tap settles background work before each assertion.
 */
package com.prisario.music.activity.browse;

import static com.prisario.music.activity.TestDevice.song;
import static com.prisario.music.activity.browse.Browse.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
    /**
     * The helper for the current test; its activity field is swapped after a recreate.
     */
    private Browse b;

    @Before
    public void setUp() throws Exception {
        // Built before each test so every test starts on the home screen with the guide already
        // marked shown.
        b = new Browse();
    }

    @Test
    public void folderMorePopupOffersNeitherSortNorViewAs() throws Exception {
        b.tap(R.id.main_folder_banner);
        b.tap(R.id.folder_more);
        // The popup is only opened, not tapped; visibility is read straight from the latest
        // popup's content view.
        View popup = Browse.popup().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.more_sort_by).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.more_view_as).getVisibility());
    }

    @Test
    public void artistsSortBySongCount() throws Exception {
        b.tap(R.id.main_artist_banner);
        b.tap(R.id.album_more);
        b.tapInPopup(R.id.more_sort_by);
        // Song count orders the one-song artist ahead of the two-song artist, ascending by count.
        b.tapInPopup(R.id.sort_artist_music_count);
        // The setting holds the ordering expression itself as a string, not an index into the
        // menu.
        assertEquals("count(musictbl._id)", SettingsManager.getInstance().getArtistSort());
        assertEquals(asList("The Roads", "Ann Lee"), b.titles());
    }

    @Test
    public void shuffleAllOnThePlayingSetPlaysARandomNextSong() throws Exception {
        b.tap(R.id.main_local_banner);
        b.tap(b.row("River Song"));
        b.tap(R.id.music_more);
        // Clicked directly rather than through tapInPopup, because settle lets started services
        // run and the intent read below would be gone.
        assertTrue(Browse.popup().getContentView().findViewById(R.id.more_shuffle_all).performClick());
        assertEquals("music_action_next_with_random",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void playingMarkLeavesAListWhoseSetStopsPlaying() throws Exception {
        b.tap(R.id.main_album_banner);
        b.tap(b.row("Daylight"));
        b.tap(b.row("Morning Walk"));
        assertEquals(View.VISIBLE, b.row("Morning Walk").findViewById(R.id.music_item_state).getVisibility());
        // Starts the all-songs set from outside the album list; River Song is in both sets, yet
        // neither row keeps the mark once the album's set stops playing.
        MusicPlayService.playMusicSet(b.activity, MusicSet.createAllMusicSet(), song("River Song"));
        b.settle();
        assertEquals(View.GONE, b.row("Morning Walk").findViewById(R.id.music_item_state).getVisibility());
        assertEquals(View.GONE, b.row("River Song").findViewById(R.id.music_item_state).getVisibility());
    }

    @Test
    public void recentlyPlayedListReloadsAfterATrackChange() throws Exception {
        b.tap(R.id.main_list_banner);
        b.tap(R.id.list_recent_play_banner);
        // Nothing has been played yet, so the list starts empty.
        assertEquals(View.VISIBLE, b.view(R.id.layout_list_empty).getVisibility());
        MusicPlayService.playMusicSet(b.activity, MusicSet.createAllMusicSet(), song("River Song"));
        // Waits 600 ms of looper time on top of settling before the reload is expected.
        b.later(600);
        assertEquals(asList("River Song"), b.titles());
    }

    @Test
    public void pickedSongsSurviveRecreatingTheAddScreen() throws Exception {
        // Creates an empty playlist in the data store before the lists screen loads it.
        BrowseScreensTest.playlist("Empty");
        b.tap(R.id.main_list_banner);
        b.tap(b.row("Empty"));
        b.tap(R.id.empty_button);
        b.tap(b.row("night_drive"));
        assertEquals("1 selected", text(b.top().getView(), R.id.main_info_tip));
        // Recreating destroys and rebuilds the activity, so the helper must point at the new
        // instance before any view lookup.
        b.controller.recreate();
        b.activity = b.controller.get();
        b.settle();
        assertEquals("1 selected", text(b.top().getView(), R.id.main_info_tip));
        // The selected state of the row's menu view is what marks a picked song.
        assertTrue(b.row("night_drive").findViewById(R.id.music_item_menu).isSelected());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() throws Exception {
        b.tap(R.id.main_search);
        ((EditText) b.view(R.id.main_search_edittext)).setText("zzz");
        // No settle follows setText, so the empty view has to show as soon as the text changes.
        assertEquals(View.VISIBLE, b.view(R.id.layout_list_empty).getVisibility());
    }
}
