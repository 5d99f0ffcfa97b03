/*
 * Runs ScanMusicActivity under Robolectric against a Device holding sample music files. One test
 * scans from the home menu and checks the count and the tags read from the files. It then checks
 * that the home counts update once the scan screen closes and the app's services run. The other
 * test holds a transaction open on the library database so the scan cannot finish, then checks
 * that back asks first and that confirming stops the scan and finishes.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.Home.text;
import static com.prisario.music.activity.TestDevice.song;
import static com.prisario.music.activity.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class ScanMusicActivityTest {

    @Test
    public void scanFromMoreMenuAddsTheSongsAndHomeFollows() throws Exception {
        Device device = new Device(RuntimeEnvironment.getApplication());
        device.installMusic();
        // Not audio: not added.
        new File(Environment.getExternalStorageDirectory(), "Music/notes.txt").createNewFile();
        SettingsManager.getInstance().setGuideShown(true);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The songs are only files on the device so far, so home starts with zero in the library.
        waitFor(() -> "0".equals(text(home, R.id.main_local_count)));
        home.findViewById(R.id.menu_scan).performClick();
        // openStartedActivity gives back the activity that home started from the scan menu item.
        final ScanMusicActivity scan = (ScanMusicActivity) device.openStartedActivity(home);
        // scanning is read straight from the activity, and the scan runs off the main thread, so
        // waitFor polls it.
        waitFor(() -> !scan.scanning);
        // The scan count is 3, matching the three sample songs, so notes.txt was not counted.
        assertEquals(scan.getString(R.string.scan_count, 3), text(scan, R.id.scan_count));
        assertEquals("Ann Lee", song("Morning Walk").getArtist());
        // No title tag: the file name.
        assertEquals("Night Drive", song("night_drive").getAlbum());
        scan.findViewById(R.id.scan_button).performClick();
        assertTrue(scan.isFinishing());
        // The services the app started are run here before home's counts are checked again.
        device.runServices();
        waitFor(() -> "3".equals(text(home, R.id.main_local_count)));
        // Two artists: Ann Lee and The Roads.
        assertEquals("2", text(home, R.id.main_artist_count));
    }

    @Test
    public void leavingDuringTheScanAsksFirst() throws Exception {
        new Device(RuntimeEnvironment.getApplication()).installMusic();
        // The library is busy, so the scan waits at its first song.
        SQLiteDatabase library = MusicDataManager.getInstance().getDatabase();
        // The finally block ends this transaction even when an assertion fails, so the scan
        // blocked behind it is let go.
        library.beginTransaction();
        try {
            ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
            // Back during the scan does not leave; it adds a ConfirmDialogFragment instead.
            scan.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(scan.isFinishing());
            DialogFragment confirm = null;
            // Keeps the last ConfirmDialogFragment found, and if none was added confirm stays null
            // and the click below throws.
            for (Fragment fragment : scan.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ConfirmDialogFragment) {
                    confirm = (DialogFragment) fragment;
                }
            }
            confirm.getDialog().findViewById(R.id.dialog_button_ok).performClick();
            // Confirming clears scanning and finishes the activity while the transaction is still
            // open.
            assertFalse(scan.scanning);
            assertTrue(scan.isFinishing());
        } finally {
            library.endTransaction();
        }
    }
}
