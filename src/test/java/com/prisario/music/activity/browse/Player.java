package com.prisario.music.activity.browse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.SettingsManager;

import org.robolectric.Robolectric;

import java.time.Duration;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

/** Test helper: the player screen opened from the mini player while "Morning Walk" plays (of 3 songs). */
final class Player {
    final Device device;
    final MusicPlayActivity activity;

    /**
     * Installs the songs, builds the home screen, plays all, then opens the player from the mini
     * player.
     */
    Player() throws Exception {
        SettingsManager.getInstance().setGuideShown(true);
        device = TestDevice.installSongs();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_local_play).performClick();
        device.runServices();
        home.findViewById(R.id.main_album_layout).performClick();
        // One second of looper time lets the click's posted work start the player activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity = (MusicPlayActivity) device.openStartedActivity(home);
        settle();
    }

    /** Lets background loads, started services and the main looper finish, half a second passing each round. */
    void settle() throws Exception {
        TestDevice.settle(device, 500);
    }

    /**
     * Every click is followed by settle, so the assertions see the service's reply.
     */
    void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String playing() {
        return MyApplication.instance.getPlayQueue().getCurrent().getTitle();
    }

    PlayContentFragment content() {
        return (PlayContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.music_play_content);
    }

    /** How many of the activity's fragments are of these classes (dialogs shown). */
    int shown(Class<?>... classes) {
        int count = 0;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Class<?> cls : classes) {
                count += cls.isInstance(fragment) ? 1 : 0;
            }
        }
        return count;
    }

    /** The view of the showing dialog fragment of that class. */
    View inDialog(Class<?> cls, int id) {
        // The lookup goes through getDialog, because a dialog fragment's views live in its own
        // window, not in the activity's.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return ((androidx.fragment.app.DialogFragment) fragment).getDialog().findViewById(id);
            }
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Lays the list out and returns row {@code position}. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Lays the list out at 320 by 1000. A row outside that height gets no holder, and reading
        // itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger put down at (x1, y) and lifted at (x2, y) within a tenth of a second. */
    static void touch(View view, float x1, float x2, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        // Five moves 16 ms apart, each a fifth of the way. When x1 equals x2 the gesture is a tap.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
    }
}
