package com.prisario.music.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import host.Device;

/** Test helper: the device's songs, waiting for background work, and what a screen shows. */
final class Home {
    private Home() {
    }

    /** The device's 3 songs in the library, as a scan puts them. */
    static Device addSongs() throws Exception {
        Device device = new Device(RuntimeEnvironment.getApplication());
        File[] files = device.installMusic();
        for (File file : files) {
            MusicDataManager.getInstance().insertMusic(ScanMusicActivity.readMusic(file));
        }
        return device;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the title shown in row {@code position}. */
    static String rowTitle(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.music_item_title)).getText().toString();
    }

    static MusicItem song(String title) {
        for (MusicItem music : MusicDataManager.getInstance().getMusicList(new com.prisario.music.entity.MusicSet(-1))) {
            if (title.equals(music.getTitle())) {
                return music;
            }
        }
        return null;
    }
}
