/*
 * Plays the local songs from the main screen, opens the play queue dialog from the mini player and
 * works through it with one device. It checks the queue title (mode and song count), the colour of
 * the current row, playing a row by clicking it, removing a row, changing the mode and clearing
 * the whole queue. Rows are built from the list's adapter, not from laid-out children, so each
 * check reads the adapter's state at that moment. After each action that reaches the service,
 * device.runServices() runs before any assertion.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.playback.MusicQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class PlayQueueFragmentTest {

    /**
     * Returns null when no queue dialog is attached; the last assertion relies on this to show
     * that the dialog was dismissed.
     */
    private static PlayQueueFragment findQueueDialog(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayQueueFragment) {
                return (PlayQueueFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Builds a fresh view for a position straight from the adapter, so the text colour reflects
     * the current track at the time of the call.
     */
    private static TextView row(ListView list, int position, int id) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void theQueueFromTheMiniPlayer() throws Exception {
        Device device = TestDevice.installSongs();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting local play fills the queue with the three installed songs.
        home.findViewById(R.id.main_local_play).performClick();
        device.runServices();
        MusicQueue queue = MyApplication.instance.getPlayQueue();
        List<MusicItem> tracks = queue.getTracks();
        home.findViewById(R.id.main_list).performClick();
        // Runs the main looper so the queue dialog's fragment transaction is committed before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = findQueueDialog(home).getView();
        ListView list = (ListView) dialog.findViewById(R.id.current_list_listview);
        TextView title = (TextView) dialog.findViewById(R.id.current_list_title);
        assertEquals("Repeat all (3 songs)", title.getText().toString());
        // The current track's row uses the skin colour, while other rows use the fixed dark grey
        // checked next.
        int marked = MyApplication.instance.skin.color;
        assertEquals(marked, row(list, 0, R.id.current_list_music_title).getCurrentTextColor());
        assertEquals(0xFF3D3D3D, row(list, 1, R.id.current_list_music_title).getCurrentTextColor());

        // Clicking row 2 makes that track current, and the highlight moves to its row.
        list.performItemClick(null, 2, 2);
        device.runServices();
        assertEquals(tracks.get(2), queue.getCurrent());
        assertEquals(marked, row(list, 2, R.id.current_list_music_title).getCurrentTextColor());

        // Removing row 1 drops the count from three to two.
        list.getAdapter().getView(1, null, list).findViewById(R.id.current_list_remove).performClick();
        device.runServices();
        assertEquals(2, list.getAdapter().getCount());
        // One tap on the mode button changes repeat all to shuffle, and the title keeps the new
        // count.
        dialog.findViewById(R.id.current_list_mode).performClick();
        device.runServices();
        assertEquals("Shuffle (2 songs)", title.getText().toString());

        dialog.findViewById(R.id.current_list_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is opened as a child fragment of the queue dialog, so it is found
        // through the child fragment manager.
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) findQueueDialog(home).getChildFragmentManager().getFragments().get(0);
        confirm.getView().findViewById(R.id.dialog_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        device.runServices();
        // Confirming clears the queue, stops the player and closes the queue dialog.
        assertTrue(queue.getTracks().isEmpty());
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        assertEquals(null, findQueueDialog(home));
    }
}
