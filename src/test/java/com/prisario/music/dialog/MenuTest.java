/*
 * Drives the song menu and the set menu inside a running MainActivity under Robolectric, using the
 * Menus helpers to open a list screen, tap a row's menu button and then tap a grid item or dialog
 * button. Each test starts from the songs that TestDevice.installSongs puts on the device. It then
 * checks the visible outcome in MusicDataManager, the play queue, the files on disk, the latest
 * toast or the intent the activity started. Actions that reach the play service only take effect
 * after device.runServices(), so each check of the queue follows such a call.
 */
package com.prisario.music.dialog;

import static com.prisario.music.activity.TestDevice.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.AlbumListFragment;
import com.prisario.music.activity.browse.MainListFragment;
import com.prisario.music.activity.browse.MusicListFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

/** Song menu (a song row's menu button) and set menu (a set row's menu button). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * These tests use id -1 for the local song set and -5 for albums, so DAYLIGHT names one album;
     * the delete tests imply three installed songs, two of them on Daylight.
     */
    static final MusicSet LOCAL = new MusicSet(-1, "Local"), DAYLIGHT = new MusicSet(-5, "Daylight");
    Device device;
    MainActivity main;
    MusicDataManager data;

    @Before
    public void setUp() throws Exception {
        // Installs the test songs before the activity is built, so its lists already hold them.
        device = TestDevice.installSongs();
        // The data manager is a singleton, so assertions read the same library the activity
        // changes.
        data = MusicDataManager.getInstance();
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before any tap.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The empty row text matches any row, so this opens the menu of the first song in the set; the
     * returned fragment's music field is that song.
     */
    MusicMenuFragment songMenu(MusicSet set) throws Exception {
        Menus.tapInRow(main, MusicListFragment.newInstance(set), "", R.id.music_item_menu);
        return Menus.shown(main, MusicMenuFragment.class);
    }

    /**
     * Rows are matched by the given name, so the menu belongs to the set whose row shows that
     * text.
     */
    MusicMenuDialog setMenu(androidx.fragment.app.Fragment screen, String name) throws Exception {
        Menus.tapInRow(main, screen, name, R.id.music_item_menu);
        return Menus.shown(main, MusicMenuDialog.class);
    }

    @Test
    public void songDeletedAfterConfirmationLeavesFileLibraryAndQueue() throws Exception {
        // Playing the local set first fills the queue, so the test can check that the deleted song
        // leaves it.
        MusicPlayService.playMusicSet(main, LOCAL, null);
        device.runServices();
        MusicMenuFragment menu = songMenu(LOCAL);
        Menus.tapItem(menu, R.string.dlg_delete_file);
        ConfirmDialogFragment confirm = Menus.shown(main, ConfirmDialogFragment.class);
        // The confirmation quotes the song's title before anything is deleted.
        assertEquals("Delete \"" + menu.music.getTitle() + "\"? The file is removed from the device.",
                Menus.text(confirm, R.id.dialog_message));
        Menus.tap(confirm, R.id.dialog_button_ok);
        device.runServices();
        // After confirming, the file is gone, the local set drops from three songs to two, the
        // queue no longer holds the song and a toast reports it.
        assertFalse(new File(menu.music.getPath()).exists());
        assertEquals(2, data.getMusicList(LOCAL).size());
        assertFalse(MyApplication.instance.getPlayQueue().getTracks().contains(menu.music));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songHeaderOpensDetails() throws Exception {
        MusicMenuFragment menu = songMenu(LOCAL);
        Menus.tap(menu, R.id.music_menu_detail);
        // Tapping the menu's header opens a details dialog that shows the song's full path.
        assertEquals("File: " + menu.music.getPath(), Menus.text(Menus.shown(main, MusicDetailDialog.class), R.id.detail_path));
    }

    @Test
    public void songEnqueued() throws Exception {
        MusicMenuFragment menu = songMenu(LOCAL);
        Menus.tapItem(menu, R.string.operation_enqueue);
        device.runServices();
        // Enqueue reaches the queue only once the service work has run.
        assertTrue(MyApplication.instance.getPlayQueue().getTracks().contains(menu.music));
    }

    @Test
    public void songAddedToANewPlaylistAndOnceToFavouritesThenRemoved() throws Exception {
        MusicMenuFragment menu = songMenu(LOCAL);
        Menus.tapItem(menu, R.string.add_to);
        Menus.tapRow(Menus.shown(main, AddToPlaylistDialog.class), R.id.add_to_list, 0); // new playlist
        Menus.enterName(Menus.shown(main, PlaylistEditFragment.class), "One");
        // getPlaylists(false) leaves out favourites, so the first entry is the playlist "One" just
        // created, and it holds exactly the chosen song.
        assertEquals(Collections.singletonList(menu.music), data.getMusicList(data.getPlaylists(false).get(0)));
        // The same favourites row is tapped twice: the first time the song is added, and the
        // second time it is refused as a duplicate with a different toast.
        for (String toast : new String[]{"Added to the playlist", "The playlist already has these songs"}) {
            Menus.tapItem(menu = songMenu(LOCAL), R.string.add_to);
            Menus.tapRow(Menus.shown(main, AddToPlaylistDialog.class), R.id.add_to_list, 1); // favourites
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        // menu was reassigned in the loop, but it still points to the first local song, the one
        // added to favourites.
        assertTrue(data.isFavourite(menu.music.getId()));
        // Set id 1 is favourites, so Remove in its song menu takes the song out of favourites.
        Menus.tapItem(songMenu(new MusicSet(1, "Favourites")), R.string.dlg_remove);
        assertFalse(data.isFavourite(menu.music.getId()));
    }

    @Test
    public void songRemovedFromRecentlyPlayed() throws Exception {
        // Recording a play time puts "Morning Walk" into recently played (set -2), which makes it
        // the first row of that screen.
        data.updatePlayInfo(song("Morning Walk").getId(), 1000L, 0);
        Menus.tapItem(songMenu(new MusicSet(-2, "Recently played")), R.string.dlg_remove);
        assertTrue(data.getMusicList(new MusicSet(-2)).isEmpty());
    }

    @Test
    public void songSetAsRingtone() throws Exception {
        Menus.tapItem(songMenu(LOCAL), R.string.dlg_ringtone);
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songArtworkPickedForItsAlbum() throws Exception {
        MusicMenuFragment menu = songMenu(LOCAL);
        Menus.tapItem(menu, R.string.dlg_manage_artwork);
        Menus.tap(Menus.shown(main, ManageArtworkDialog.class), R.id.artwork_pick);
        // Pick artwork starts a GET_CONTENT activity for a result; feeding back a file URI stores
        // its path as the picture for album id -5 under the song's album name.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals("/sdcard/a.png", data.getAlbumPicture(-5, menu.music.getAlbum()));
    }

    @Test
    public void songShared() throws Exception {
        MusicMenuFragment menu = songMenu(LOCAL);
        Menus.tapItem(menu, R.string.dlg_share_music);
        // The started activity carries the actual send intent in EXTRA_INTENT, and its stream is
        // the song's file URI.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(menu.music.getPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void albumFilesDeletedWithConfirmationAndProgress() throws Exception {
        // The album's songs are read before deleting so their paths can still be checked
        // afterwards.
        ArrayList<MusicItem> daylight = data.getMusicList(DAYLIGHT);
        Menus.tapItem(setMenu(AlbumListFragment.newInstanceById(-5), "Daylight"), R.string.equize_edit_delete);
        ConfirmDialogFragment confirm = Menus.shown(main, ConfirmDialogFragment.class);
        assertTrue(Menus.text(confirm, R.id.dialog_message).startsWith("Delete all songs of \"Daylight\"?"));
        Dialog progress;
        synchronized (MusicDataManager.class) { // holds the delete thread at MusicDataManager.getInstance()
            // Clicked directly instead of through Menus.tap, so the progress dialog can be
            // captured before the looper runs.
            Menus.view(confirm, R.id.dialog_button_ok).performClick();
            progress = ShadowDialog.getLatestDialog(); // Deleting…
            TestDevice.idle();
            assertFalse(confirm.isAdded());
            assertTrue(progress.isShowing());
        }
        // The delete only goes on once the lock is released; waiting until the progress dialog
        // closes means it has finished.
        TestDevice.waitFor(() -> !progress.isShowing());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(daylight.get(0).getPath()).exists() || new File(daylight.get(1).getPath()).exists());
        // Deleting Daylight's two songs leaves one of the three local songs.
        assertEquals(1, data.getMusicList(LOCAL).size());
    }

    @Test
    public void albumsEnqueuedThenOnePlayed() throws Exception {
        ArrayList<MusicItem> tracks = data.getMusicList(DAYLIGHT);
        // Expected queue: Daylight's songs, then the song of the album "Night Drive", in the order
        // the two albums are enqueued.
        tracks.add(song("night_drive"));
        for (String album : new String[]{"Daylight", "Night Drive"}) {
            Menus.tapItem(setMenu(AlbumListFragment.newInstanceById(-5), album), R.string.operation_enqueue);
            device.runServices();
        }
        assertEquals(tracks, MyApplication.instance.getPlayQueue().getTracks());
        // Enqueuing into an empty queue leaves the first enqueued track as the current one.
        assertEquals(tracks.get(0), MyApplication.instance.getPlayQueue().getCurrent());
        Menus.tapItem(setMenu(AlbumListFragment.newInstanceById(-5), "Daylight"), R.string.operation_play);
        device.runServices();
        // Play, unlike enqueue, replaces the queue with just the album's songs.
        assertEquals(data.getMusicList(DAYLIGHT), MyApplication.instance.getPlayQueue().getTracks());
    }

    @Test
    public void albumSharedAllFiles() throws Exception {
        Menus.tapItem(setMenu(AlbumListFragment.newInstanceById(-5), "Daylight"), R.string.slidingmenu_share);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Sharing an album sends every file of it: Daylight has two songs, so two streams.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void albumAddedToANewPlaylist() throws Exception {
        Menus.tapItem(setMenu(AlbumListFragment.newInstanceById(-5), "Daylight"), R.string.add_to);
        Menus.tapRow(Menus.shown(main, AddToPlaylistDialog.class), R.id.add_to_list, 0); // new playlist
        Menus.enterName(Menus.shown(main, PlaylistEditFragment.class), "Sunny");
        // The new playlist holds the album's songs in the album's order.
        assertEquals(data.getMusicList(DAYLIGHT), data.getMusicList(data.getPlaylists(false).get(0)));
    }

    @Test
    public void albumArtworkReset() throws Exception {
        // A picture row is inserted directly so that Reset has something to remove.
        data.getDatabase().execSQL("insert into album_picture (s_id, s_name, path) values (-5, 'Daylight', '/a.png')");
        Menus.tapItem(setMenu(AlbumListFragment.newInstanceById(-5), "Daylight"), R.string.dlg_manage_artwork);
        Menus.tap(Menus.shown(main, ManageArtworkDialog.class), R.id.artwork_reset);
        assertNull(data.getAlbumPicture(-5, "Daylight"));
    }

    @Test
    public void playlistRenamedThenDeleted() throws Exception {
        // The playlist starts with every local song, so the final check shows that deleting it
        // also empties its song list.
        MusicSet road = data.createPlaylist("Road");
        data.addMusicsToPlaylist(data.getMusicList(LOCAL), road);
        Menus.tapItem(setMenu(new MainListFragment(), "Road"), R.string.list_rename);
        Menus.enterName(Menus.shown(main, PlaylistEditFragment.class), "Long road");
        // The set menu is found by the new name, which also proves that the rename reached the
        // list.
        Menus.tapItem(setMenu(new MainListFragment(), "Long road"), R.string.list_delete);
        ConfirmDialogFragment confirm = Menus.shown(main, ConfirmDialogFragment.class);
        assertEquals("Delete the playlist \"Long road\"? Its songs stay on the device.", Menus.text(confirm, R.id.dialog_message));
        Menus.tap(confirm, R.id.dialog_button_ok);
        // After the deletion there are no playlists besides favourites.
        assertTrue(data.getPlaylists(false).isEmpty());
        assertTrue(data.getMusicList(road).isEmpty());
    }
}
