package com.prisario.music.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

/** Test helper: the device's songs in the library, waiting, finding and tapping views. */
final class Menus {
    static Device device;

    /** Puts the device's 3 songs in the library (tags as Device.SONGS). */
    static ArrayList<MusicItem> installSongs() throws Exception {
        device = new Device(RuntimeEnvironment.getApplication());
        File[] files = device.installMusic();
        ArrayList<MusicItem> songs = new ArrayList<MusicItem>();
        for (int i = 0; i < files.length; i++) {
            MusicItem song = new MusicItem(0);
            song.setPath(files[i].getAbsolutePath());
            song.setTitle(Device.SONGS[i][1] != null ? Device.SONGS[i][1] : Device.SONGS[i][0]);
            song.setAlbum(Device.SONGS[i][3]);
            MusicDataManager.getInstance().insertMusic(song);
            songs.add(song);
        }
        return songs;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        idle();
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    /** Shows the screen (null: the one showing) and taps the view of the first list row holding both. */
    static void tapInRow(MainActivity main, Fragment screen, String rowText, int id) throws Exception {
        if (screen != null) main.showFragment(screen);
        final Fragment shown = screen != null ? screen : main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        final View[] target = new View[1];
        waitFor(() -> {
            RecyclerView list = shown.getView() == null ? null : (RecyclerView) shown.getView().findViewById(R.id.recyclerview);
            if (list == null) return false;
            list.measure(0, 0);
            list.layout(0, 0, 320, 3000);
            for (int i = list.getChildCount() - 1; i >= 0; i--) {
                ArrayList<View> found = new ArrayList<View>();
                list.getChildAt(i).findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
                if (list.getChildAt(i).findViewById(id) != null && (rowText.isEmpty() || !found.isEmpty())) {
                    target[0] = list.getChildAt(i).findViewById(id);
                }
            }
            return target[0] != null;
        });
        target[0].performClick();
    }

    /** The showing dialog fragment of that class. */
    static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> cls) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static View view(DialogFragment fragment, int id) {
        return fragment.getDialog().findViewById(id);
    }

    static String text(DialogFragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    static void tap(DialogFragment fragment, int id) {
        view(fragment, id).performClick();
        idle();
    }

    /** Taps the row of a dialog's list. */
    static void tapRow(DialogFragment fragment, int listId, int position) {
        ((AdapterView<?>) view(fragment, listId)).performItemClick(null, position, position);
        idle();
    }

    static void enterName(PlaylistEditFragment edit, String name) {
        ((EditText) view(edit, R.id.new_playlist_edittext)).setText(name);
        tap(edit, R.id.dialog_button_ok);
    }

    /** Taps the menu grid item titled by that string. */
    static void tapItem(DialogFragment menu, int titleRes) {
        AdapterView<?> grid = (AdapterView<?>) view(menu, R.id.music_menu_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getId() == titleRes) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + RuntimeEnvironment.getApplication().getString(titleRes));
    }
}
