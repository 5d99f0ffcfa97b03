/*
 * Drives MainActivity under Robolectric through its home screen. The tests cover the library
 * counts, set list and mini player after start, and the banners that open each browse screen and
 * return through goBack. They also cover the back key's order of drawer, screen and activity, and
 * drag reordering of playlists that survives a new start. The last two cover the sleep picker
 * result and the first-start guide. The library is filled through TestDevice and MusicDataManager,
 * and waitFor is used wherever counts or lists arrive from work on other threads.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.Home.rowTitle;
import static com.prisario.music.activity.Home.text;
import static com.prisario.music.activity.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.recycle.DragCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds and sets up a new MainActivity on each call, so a second call shows what a fresh
     * start reads from the stored library and settings.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsCountsSetsAndMiniPlayer() throws Exception {
        // The counts below follow from the three installed songs: artists Ann Lee and The Roads,
        // albums Daylight and Night Drive, genres Pop and Rock.
        TestDevice.installSongs();
        MusicDataManager.getInstance().createPlaylist("Road trip");
        final MainActivity home = start();
        // The counts are filled after a background load, so the test waits for the local count
        // before reading the others at once.
        waitFor(() -> "3".equals(text(home, R.id.main_local_count)));
        assertEquals("2", text(home, R.id.main_artist_count));
        assertEquals("2", text(home, R.id.main_album_count));
        assertEquals("2", text(home, R.id.main_genre_count));
        assertEquals("1", text(home, R.id.main_folder_count));
        RecyclerView sets = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Three rows with one created playlist: row 1 must be the favourites set and row 2 the
        // playlist Road trip.
        assertEquals(3, sets.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.set_favourite), rowTitle(sets, 1));
        assertEquals("Road trip", rowTitle(sets, 2));
        // The title bar takes the skin's highlight colour (slip S2).
        assertEquals(MyApplication.instance.skin.getHighlightColor(),
                ((ColorDrawable) home.findViewById(R.id.main_title_layout).getBackground()).getColor());
        // The mini player is the fragment in main_control_container, and it is checked by class
        // name and visibility only.
        Fragment mini = home.getSupportFragmentManager().findFragmentById(R.id.main_control_container);
        assertEquals("PlayerControlFragment", mini.getClass().getSimpleName());
        assertTrue(mini.isVisible());
    }

    @Test
    public void homeButtonsOpenScreensDialogAndDrawer() throws Exception {
        // Marks the guide as seen, so the first-start GuideFragment does not cover home, as the
        // last test shows it does without this.
        SettingsManager.getInstance().setGuideShown(true);
        MainActivity home = start();
        FragmentManager manager = home.getSupportFragmentManager();
        // banners and screens are parallel arrays: clicking banners[i] must show the fragment
        // tagged screens[i] in main_container, and the album, artist and genre banners all lead to
        // AlbumListFragment.
        int[] banners = {R.id.main_local_banner, R.id.main_album_banner, R.id.main_artist_banner, R.id.main_genre_banner,
                R.id.main_folder_banner, R.id.main_list_banner, R.id.main_search};
        String[] screens = {"MusicListFragment", "AlbumListFragment", "AlbumListFragment", "AlbumListFragment",
                "FolderFragment", "MainListFragment", "SearchFragment"};
        for (int i = 0; i < banners.length; i++) {
            home.findViewById(banners[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment screen = manager.findFragmentById(R.id.main_container);
            assertTrue(screen == manager.findFragmentByTag(screens[i]) && screen.isVisible());
            // The opened screen goes over MainFragment, which is hidden rather than removed.
            assertTrue(manager.findFragmentByTag("MainFragment").isHidden());
            // goBack must bring MainFragment back into view before the next banner is tried.
            home.goBack();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(manager.findFragmentByTag("MainFragment").isVisible());
        }
        home.findViewById(R.id.main_playlist_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean dialogShown = false;
        // The playlist editor is a dialog fragment, so it is looked for among all the manager's
        // fragments rather than by container or tag.
        for (Fragment fragment : manager.getFragments()) {
            dialogShown |= fragment instanceof PlaylistEditFragment && ((PlaylistEditFragment) fragment).getDialog().isShowing();
        }
        assertTrue(dialogShown);
        home.findViewById(R.id.main_menu).performClick();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.main_drawer);
        // The drawer opens through an animation, so frames advances it before isDrawerOpen is
        // read.
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Advances the drawer's animation in 50 rounds of computeScroll plus 20 ms of main looper
     * time, 1 second in all.
     */
    private static void frames(DrawerLayout drawer) {
        for (int frame = 0; frame < 50; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void backClosesTheDrawerThenTheScreenThenLeaves() {
        SettingsManager.getInstance().setGuideShown(true);
        MainActivity home = start();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.main_drawer);
        // Opens the folder screen first, so back has three things to undo in turn.
        home.findViewById(R.id.main_folder_banner).performClick();
        home.toggleDrawer();
        frames(drawer);
        // The first back only closes the open drawer, and the folder screen stays visible.
        home.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("FolderFragment").isVisible());
        // The second back removes the folder screen outright, and the activity stays.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("FolderFragment"));
        assertFalse(home.isFinishing());
        // The third back, with only home left, finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void draggedSetsKeepTheirNewOrder() throws Exception {
        SettingsManager.getInstance().setGuideShown(true);
        MusicDataManager.getInstance().createPlaylist("A");
        MusicDataManager.getInstance().createPlaylist("B");
        final RecyclerView sets = (RecyclerView) start().findViewById(R.id.recyclerview);
        // Four rows with two playlists, one more than with a single playlist: row 1 is favourites,
        // and rows 2 and 3 are A and B.
        waitFor(() -> sets.getAdapter().getItemCount() == 4);
        // Favourites (row 1) stay put; the row at position 2 (A) is dragged one step down, onto B.
        DragCallback drag = ReflectionHelpers.getField(sets.getItemDecorationAt(0), "mCallback");
        rowTitle(sets, 3); // lays the list out
        RecyclerView.ViewHolder favourites = sets.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder a = sets.findViewHolderForAdapterPosition(2);
        // Moves onto or off the favourites row return false, while a move between two playlist
        // rows returns true.
        assertFalse(drag.onMove(sets, favourites, a));
        assertFalse(drag.onMove(sets, a, favourites));
        assertTrue(drag.onMove(sets, a, sets.findViewHolderForAdapterPosition(3)));
        // The new order is stored off the main thread, so the test waits until the second entry of
        // getPlaylists(true) is B.
        waitFor(() -> "B".equals(MusicDataManager.getInstance().getPlaylists(true).get(1).getName()));
        // A fresh activity loads the list again, so B before A here shows the order was stored and
        // not just kept in the old adapter.
        final RecyclerView again = (RecyclerView) start().findViewById(R.id.recyclerview);
        waitFor(() -> again.getAdapter().getItemCount() == 4);
        assertEquals("B", rowTitle(again, 2));
        assertEquals("A", rowTitle(again, 3));
    }

    @Test
    public void sleepTimePickedFromTheMenuComesBackToTheMenu() {
        SettingsManager.getInstance().setGuideShown(true);
        MainActivity home = start();
        home.findViewById(R.id.menu_sleep).performClick();
        // The sleep menu item starts an activity for result, and the test answers that intent with
        // RESULT_OK and a time extra of 30.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("time", 30));
        shadowOf(Looper.getMainLooper()).idle();
        // The 30 comes back as the stored sleep minutes.
        assertEquals(30, SettingsManager.getInstance().getSleepMinutes());
    }

    @Test
    public void guideShowsOnFirstStartUntilItsButtonIsTapped() {
        // Without setGuideShown(true), the first start shows GuideFragment.
        MainActivity first = start();
        FragmentManager manager = first.getSupportFragmentManager();
        assertTrue(manager.findFragmentByTag("GuideFragment").isVisible());
        first.findViewById(R.id.gide_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the guide button removes the guide and shows MainFragment without finishing the
        // activity.
        assertNull(manager.findFragmentByTag("GuideFragment"));
        assertFalse(first.isFinishing());
        assertTrue(manager.findFragmentByTag(MainFragment.class.getSimpleName()).isVisible());
        // A later start no longer shows the guide, so the tap stored that the guide was seen.
        assertNull(start().getSupportFragmentManager().findFragmentByTag("GuideFragment"));
        assertNotNull(first.findViewById(R.id.main_local_banner));
    }
}
