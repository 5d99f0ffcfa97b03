package com.prisario.music.activity.browse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.util.SettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

/** Test helper: the home screen over the device's 3 songs, taps, waiting, and what a list shows. */
final class Browse {
    final Device device;
    final ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Songs "Morning Walk", "River Song" (Ann Lee, Daylight, Pop) and "night_drive" (The Roads, Night Drive, Rock). */
    Browse() throws Exception {
        // Set before the home screen is built, so it starts without the guide.
        SettingsManager.getInstance().setGuideShown(true);
        device = TestDevice.installSongs();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Settled here so the first loads are done before a test reads a list.
        settle();
    }

    /** Lets background loads, started services and the main looper finish. */
    void settle() throws Exception {
        // 0 ms: each round runs only what is already due, and the clock does not move.
        TestDevice.settle(device, 0);
    }

    /** Settles, then lets {@code ms} pass. */
    void later(long ms) throws Exception {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Settled again for the work that the delay made due.
        settle();
    }

    Fragment top() {
        // The screen on show is whatever fragment is in main_container at the time.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    View view(int id) {
        return top().getView().findViewById(id);
    }

    void tap(View view) throws Exception {
        // performClick returns false for a view with no click listener, so a dead tap fails the
        // test.
        assertTrue(view.performClick());
        settle();
    }

    void tap(int id) throws Exception {
        tap(view(id));
    }

    /** The rows the list in {@code root} shows, laid out. */
    static List<View> rows(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerview);
        // Measured and laid out at 320 by 4000 px, so the RecyclerView creates child rows. Without
        // a layout it has none. 4000 px is tall enough for every row of the 3 songs.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that have a music_item_title are rows; headers without one are
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.music_item_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of view {@code id} in each row of the list in {@code root}. */
    static List<String> column(View root, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(root)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    List<String> titles() {
        return column(top().getView(), R.id.music_item_title);
    }

    View row(String title) {
        for (View row : rows(top().getView())) {
            if (title.equals(text(row, R.id.music_item_title))) {
                return row;
            }
        }
        // The failure message lists the titles on show.
        throw new AssertionError("no row " + title + " in " + titles());
    }

    static PopupWindow popup() {
        // The popup most recently shown in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps an entry of the popup on show. */
    void tapInPopup(int id) throws Exception {
        // Fails if the popup has already closed.
        assertTrue(popup().isShowing());
        tap(popup().getContentView().findViewById(id));
    }
}
