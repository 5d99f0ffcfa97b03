package com.prisario.music.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.widget.BackgroundTasks;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.Device;

/**
 * Test helper shared by all tests: the device's songs in the library, and waiting for the app's work.
 * It lives in this package for ScanMusicActivity.readMusic, the app's own reading of a song file.
 */
public final class TestDevice {
    /**
     * Static helpers only; never instantiated.
     */
    private TestDevice() {
    }

    /**
     * Puts the device's 3 sample songs into the library as the app's scan does: "Morning Walk" and
     * "River Song" (Ann Lee, Daylight, Pop) and "night_drive" (no title tag: the file name; The Roads,
     * Night Drive, Rock). Returns the device that holds them.
     */
    public static Device installSongs() throws Exception {
        Device device = new Device(RuntimeEnvironment.getApplication());
        for (File file : device.installMusic()) {
            MusicDataManager.getInstance().insertMusic(ScanMusicActivity.readMusic(file));
        }
        return device;
    }

    /** The library's song with that title. */
    public static MusicItem song(String title) {
        // The first song with that title in the all-songs list wins. A missing title fails the
        // test.
        for (MusicItem song : MusicDataManager.getInstance().getMusicList(MusicSet.createAllMusicSet())) {
            if (title.equals(song.getTitle())) {
                return song;
            }
        }
        throw new AssertionError("no song " + title);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the background work queued so far (loads, saves) is done. */
    public static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundTasks.execute(done::countDown);
        // Fails the test if the queued task has not run within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Lets background work, the services the app started and the main looper finish, the clock moving on {@code ms} each round. */
    public static void settle(Device device, long ms) throws Exception {
        // Three rounds, because each step can queue work for another, such as a load posting to
        // the main looper. A single round would miss work started by the later steps.
        for (int i = 0; i < 3; i++) {
            awaitBackground();
            device.runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
    }

    /** Idles the main looper until the condition holds (10 s at most), for work on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        idle();
        // 1000 rounds with a 10 ms sleep each come to about 10 s. The condition is checked before
        // every sleep, so a condition that already holds costs no sleep.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more after the last idle; fails the test if it still does not hold.
        assertTrue(condition.call());
    }
}
