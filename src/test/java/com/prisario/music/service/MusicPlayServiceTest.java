/*
 * Drives MusicPlayService end to end under Robolectric. Every command goes through the service's
 * static intent helpers, and Device.runServices then delivers the queued intents. Effects are read
 * from the shared player and its queue in MyApplication, and from the `heard` list, where a
 * Recorder notes each listener callback by a short word. Time passes only when the main looper is
 * idled with wait. This drives song ends, fades, the sleep timer and delayed player callbacks
 * without real waiting.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.util.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
    private Application app;
    private Device device;
    private MusicPlayer player;
    private MusicQueue queue;
    /**
     * One word per listener callback, in arrival order. Tests clear it before the step whose
     * callback they check.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installs the test songs and returns the device that runs the services' pending intents.
        device = TestDevice.installSongs();
        player = MyApplication.instance.getPlayer();
        queue = player.getQueue();
        // The recorder is added to the application's listener list, so it receives the service's
        // news like a screen would.
        MyApplication.instance.listeners.add(new Recorder());
    }

    private List<MusicItem> playLocal() throws Exception {
        MusicPlayService.playMusicSet(app, DefaultSetProvider.getDefaultSet(app), null);
        // Nothing reaches the service until runServices delivers the intent.
        device.runServices();
        return queue.getTracks();
    }

    private void send(String action) throws Exception {
        MusicPlayService.sendAction(app, action);
        device.runServices();
    }

    private void setMode(int mode) throws Exception {
        // Modes cycle, so sending the change action repeatedly always reaches the wanted value.
        while (queue.getPlayMode().getModeValue() != mode) {
            send("opraton_action_change_mode");
        }
    }

    private void wait(int seconds) {
        // This idles the shadow main looper by that many seconds of emulated time. No real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void stepsAndSongEndsFollowThePlayMode() throws Exception {
        List<MusicItem> tracks = playLocal();
        assertEquals(tracks.get(0), queue.getCurrent());
        assertTrue(player.isPlaying());
        send("music_action_next");
        assertEquals(tracks.get(1), queue.getCurrent());
        send("music_action_previous");
        assertEquals(tracks.get(0), queue.getCurrent());

        heard.clear();
        setMode(1);
        assertTrue(heard.contains("mode"));
        MusicPlayService.playAtIndex(app, 2);
        device.runServices();
        // The asserts below require this to be long enough for the song started at index 2 to play
        // to its end.
        wait(242);
        // "Play in order": the last song's end stops the music.
        assertEquals(tracks.get(2), queue.getCurrent());
        assertFalse(player.isPlaying());
        // The stopped song is rewound to position 0.
        assertEquals(0, player.getCurrentPosition());

        setMode(0);
        // Play/pause starts the stopped song again, now in mode 0.
        send("music_action_play_pause");
        wait(242);
        // "Repeat one": the song starts again.
        assertEquals(tracks.get(2), queue.getCurrent());
        assertTrue(player.isPlaying());
    }

    @Test
    public void pauseFadesOutWhenTheSettingIsOn() throws Exception {
        playLocal();
        // This pause skips any fade, so the position stays frozen over the next second.
        send("music_action_pause_no_slide");
        int pausedAt = player.getCurrentPosition();
        wait(1);
        assertEquals(pausedAt, player.getCurrentPosition());

        SettingsManager.getInstance().setFadeEnabled(true);
        send("music_action_play_pause");
        wait(2);
        send("music_action_play_pause");
        assertFalse(player.isPlaying());
        // isPlaying already reads false here, yet the fade keeps the song running until its volume
        // reaches zero.
        int fadeStart = player.getCurrentPosition();
        wait(1);
        // The song goes on while its volume goes down, then stops.
        assertTrue(player.getCurrentPosition() > fadeStart);
        wait(2);
        int silent = player.getCurrentPosition();
        wait(2);
        assertEquals(silent, player.getCurrentPosition());

        // With fading off the pause is at once.
        SettingsManager.getInstance().setFadeEnabled(false);
        send("music_action_play_pause");
        wait(2);
        send("music_action_play_pause");
        int pausedNow = player.getCurrentPosition();
        // Play resumed from the silent point and ran for two seconds, so the position moved on.
        assertTrue(pausedNow > silent);
        wait(1);
        assertEquals(pausedNow, player.getCurrentPosition());
    }

    @Test
    public void queueActions() throws Exception {
        List<MusicItem> tracks = playLocal();
        MusicItem first = tracks.get(0), second = tracks.get(1), third = tracks.get(2);
        MusicPlayService.playAtIndex(app, 1);
        // Both intents are queued, then handled in order by one runServices. The seek of 5000 ms
        // applies to the song just started at index 1.
        MusicPlayService.sendAction(app, "music_action_seek", 5000);
        device.runServices();
        assertEquals(second, queue.getCurrent());
        assertEquals(5000, player.getCurrentPosition());

        MusicPlayService.swapQueueItems(app, 0, 1);
        device.runServices();
        assertEquals(Arrays.asList(second, first, third), queue.getTracks());
        // The current track follows the swap and stays the second song, now at index 0.
        assertEquals(second, queue.getCurrent());

        // The playing song leaves the queue: the next one plays.
        MusicPlayService.removeFromQueue(app, second);
        device.runServices();
        assertEquals(Arrays.asList(first, third), queue.getTracks());
        assertEquals(first, queue.getCurrent());
        assertTrue(player.isPlaying());

        heard.clear();
        MusicPlayService.enqueue(app, second);
        device.runServices();
        // An enqueued song is appended after the existing tracks, and listeners hear
        // onQueueChanged.
        assertEquals(Arrays.asList(first, third, second), queue.getTracks());
        assertTrue(heard.contains("queue"));

        send("music_action_clear");
        assertTrue(queue.getTracks().isEmpty());
        // Clearing empties the queue and also stops playback.
        assertFalse(player.isPlaying());

        // A set put into the empty queue: its first song becomes the current one.
        MusicPlayService.enqueue(app, new MusicSet(-5, "Daylight"));
        device.runServices();
        assertEquals(Arrays.asList(first, second), queue.getTracks());
        assertEquals(first, queue.getCurrent());
        assertEquals(0, queue.getIndex());
        assertTrue(heard.contains("music"));
    }

    @Test
    public void deletedSongsLeaveTheQueue() throws Exception {
        List<MusicItem> tracks = playLocal();
        // The song is deleted from the data first; the notify call then makes the service drop it
        // and play the next one.
        MusicDataManager.getInstance().deleteMusic(tracks.get(0).getId());
        MusicPlayService.notifyMusicRemoved(app, tracks.get(0));
        device.runServices();
        assertEquals(tracks.get(1), queue.getCurrent());
        assertTrue(player.isPlaying());

        MusicDataManager.getInstance().deleteMusic(tracks.get(2).getId());
        heard.clear();
        // A general data change makes the service re-check the queue against the data. The deleted
        // third song goes, and listeners get onDataUpdated.
        MusicPlayService.notifyDataChanged(app);
        device.runServices();
        assertEquals(Arrays.asList(tracks.get(1)), queue.getTracks());
        assertTrue(heard.contains("data"));
    }

    @Test
    public void sleepTimerPausesWhenTheTimeIsUp() throws Exception {
        playLocal();
        // The extra 1 means one minute: at 59 s playback continues, at 61 s it has paused.
        MusicPlayService.sendAction(app, "opraton_action_sleep", 1);
        device.runServices();
        wait(59);
        assertTrue(player.isPlaying());
        wait(2);
        assertFalse(player.isPlaying());

        send("music_action_play_pause");
        MusicPlayService.sendAction(app, "opraton_action_sleep", 1);
        // A value of 0 sent after 1 cancels the timer, so playback lasts past two minutes.
        MusicPlayService.sendAction(app, "opraton_action_sleep", 0);
        device.runServices();
        wait(120);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aSongThatCannotBeReadIsToldAndSkipped() throws Exception {
        List<MusicItem> tracks = playLocal();
        // Preparing the second song's path now throws, which the service shows as a toast instead
        // of playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(tracks.get(1).getPath()), new IOException("unreadable"));
        send("music_action_next");
        assertEquals(app.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        // The next step passes over the unreadable song to the third, which plays.
        send("music_action_next");
        assertEquals(tracks.get(2), queue.getCurrent());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aPlayerErrorWhilePlayingLoadsTheSongAgain() throws Exception {
        playLocal();
        // The private MediaPlayer is read by reflection, so its shadow can be set up.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // A call the player's state does not allow fails the test.
        shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // An error reported mid-play makes the player load the song again and keep playing.
        shadowOf(mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aFadeUnderWayEndsWithThePlayer() throws Exception {
        SettingsManager.getInstance().setFadeEnabled(true);
        playLocal();
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // Any call made on the player in a state that forbids it fails the test.
        shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Releasing while a fade is under way must stop that fade. Two seconds of idling let any
        // scheduled fade steps run against the released player.
        player.release();
        wait(2);
    }

    /** A screen's view of the service's news. */
    private final class Recorder implements MusicStateListener {
        /**
         * Each callback only appends its word; assertions look for words with contains, so order
         * and repeats don't matter.
         */
        @Override
        public void onMusicChanged(MusicItem music) {
            heard.add("music");
        }

        @Override
        public void onPlayProgress(int progress) {
            heard.add("progress");
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {
            heard.add("state");
        }

        @Override
        public void onQueueChanged() {
            heard.add("queue");
        }

        @Override
        public void onMusicStateChanged() {
            heard.add("musicState");
        }

        @Override
        public void onDataUpdated() {
            heard.add("data");
        }

        @Override
        public void onPlayModeChanged() {
            heard.add("mode");
        }

        @Override
        public void onSettingsChanged() {
            heard.add("settings");
        }
    }
}
