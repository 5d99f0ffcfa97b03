/*
 * Covers the playlist name dialog on the home screen, batch editing from the song list, the exit
 * action, and the file and ringtone helpers these rely on. Each test starts from freshly installed
 * test songs and a new main activity. tapMore opens the song list for LOCAL and taps an item in
 * its "more" popup, which the batch edit and exit tests build on.
 */
package com.prisario.music.dialog;

import static com.prisario.music.activity.TestDevice.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.MusicListFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.FileUtils;
import com.prisario.music.util.RingtoneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

/** Playlist name dialog, batch edit, exit, and the file helpers they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditAndExitTest {
    /**
     * The set opened by tapMore's song list and played by the exit test.
     */
    static final MusicSet LOCAL = new MusicSet(-1, "Local");
    Device device;
    MainActivity main;
    MusicDataManager data;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        device = TestDevice.installSongs();
        data = MusicDataManager.getInstance();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the song list's "more" popup and taps its item. */
    void tapMore(int item) throws Exception {
        // The fragment's view is created later, so the test waits for it before clicking the more
        // button. The popup is the latest one the application shadow recorded.
        Fragment list = MusicListFragment.newInstance(LOCAL);
        main.showFragment(list);
        TestDevice.waitFor(() -> list.getView() != null);
        list.getView().findViewById(R.id.music_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        TestDevice.idle();
    }

    @Test
    public void newPlaylistFromHomeRefusesEmptyAndUsedNames() throws Exception {
        // The add button in the home playlist row opens the name dialog.
        Menus.tapInRow(main, null, "", R.id.main_playlist_add);
        PlaylistEditFragment edit = Menus.shown(main, PlaylistEditFragment.class);
        // A name made only of a space is refused with a toast, and the dialog stays open for the
        // next try.
        Menus.enterName(edit, " ");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        Menus.enterName(edit, "Favourites");
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        Menus.enterName(edit, "Gym");
        // An unused name closes the dialog and becomes the first playlist.
        assertNull(edit.getDialog());
        assertEquals("Gym", data.getPlaylists(false).get(0).getName());
    }

    @Test
    public void batchEditAddsCheckedSongsToANewPlaylistThenDeletesThem() throws Exception {
        tapMore(R.id.more_betch_edit);
        ActivityEdit edit = (ActivityEdit) device.openStartedActivity(main);
        ListView list = edit.findViewById(R.id.edit_list);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        edit.findViewById(R.id.edit_add_to).performClick();
        // Row 0 of the add-to list leads to the name dialog, where "Two" creates a playlist
        // holding both checked songs.
        Menus.tapRow(Menus.shown(edit, AddToPlaylistDialog.class), R.id.add_to_list, 0);
        Menus.enterName(Menus.shown(edit, PlaylistEditFragment.class), "Two");
        ArrayList<MusicItem> two = data.getMusicList(data.getPlaylists(false).get(0));
        assertEquals(2, two.size());

        edit.findViewById(R.id.edit_delete).performClick();
        Menus.tap(Menus.shown(edit, ConfirmDialogFragment.class), R.id.dialog_button_ok);
        // Deleting two of the three songs leaves one row once the work finishes. Both files must
        // then be gone.
        TestDevice.waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(new File(two.get(0).getPath()).exists() || new File(two.get(1).getPath()).exists());
    }

    @Test
    public void exitAsksThenStopsPlaybackServiceAndApp() throws Exception {
        // Playback is started first so that exiting has a service and a player to stop.
        MusicPlayService.playMusicSet(main, LOCAL, null);
        device.runServices();
        tapMore(R.id.more_exit);
        ArrayList<View> exit = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(exit, "Exit", View.FIND_VIEWS_WITH_TEXT);
        exit.get(exit.size() - 1).performClick(); // the title, then the button
        // Confirming exit stops the playback service, finishes the activity and leaves the player
        // stopped.
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
    }

    @Test
    public void deleteFileFailsOnlyWhenTheFileStays() throws Exception {
        String path = song("Morning Walk").getPath();
        // Given the song's folder, which is not removed, deleteFile reports FAILED.
        assertEquals(FileUtils.FAILED, FileUtils.deleteFile(app, new File(path).getParent()));
        assertEquals(FileUtils.DELETED, FileUtils.deleteFile(app, path));
        // A second delete of the now missing path still reports DELETED, since the file is not
        // there.
        assertEquals(FileUtils.DELETED, FileUtils.deleteFile(app, path));
    }

    @Test
    public void pathOfPickedUri() {
        // A file URI yields its path, while this media content URI yields null.
        assertEquals("/sdcard/a.png", FileUtils.getPath(app, Uri.parse("file:///sdcard/a.png")));
        assertNull(FileUtils.getPath(app, Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void ringtoneNotSetForASongWithoutFile() {
        MusicItem morning = song("Morning Walk");
        // With its file deleted, the song cannot be set as a ringtone, and setRingtone returns
        // false.
        new File(morning.getPath()).delete();
        assertFalse(RingtoneUtils.setRingtone(app, morning.getId()));
    }
}
