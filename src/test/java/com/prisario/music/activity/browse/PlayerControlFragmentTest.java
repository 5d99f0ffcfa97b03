/*
 * Drives the home screen's mini player after three test songs are installed and play-all is
 * tapped. It checks the title, the placeholder art, the progress bar and the play state, then
 * pauses, skips and opens the player screen. After each click the test calls device.runServices or
 * idles the main looper, so the service's work and the UI updates it causes land before the
 * assertions read the views.
 */
package com.prisario.music.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlFragmentTest {

    @Test
    public void playAllShowsTheSongInTheMiniPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device device = TestDevice.installSongs();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_local_play).performClick();
        device.runServices();
        // Three seconds of looper time let playback advance, which is why the progress check below
        // expects a position from 3000 up to 3999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Morning Walk", ((TextView) home.findViewById(R.id.main_music_title)).getText().toString());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.main_music_artist)).getText().toString());
        ImageView art = (ImageView) home.findViewById(R.id.main_music_album);
        // The default skin is dark: the dark placeholder until the art is read.
        assertEquals(com.daasuu.ei.R.drawable.abc_textfield_search_default_mtrl_alpha,
                shadowOf(art.getDrawable()).getCreatedFromResId());
        ProgressBar progress = (ProgressBar) home.findViewById(R.id.main_music_progress);
        // The bar's maximum is the song length in milliseconds: 185000 ms is 185 seconds, or 3:05.
        assertEquals(185000, progress.getMax());
        assertTrue(progress.getProgress() >= 3000 && progress.getProgress() < 4000);
        ImageView playPause = (ImageView) home.findViewById(R.id.main_play_pause);
        // Selected marks the playing state. The click below pauses the player and clears it.
        assertTrue(playPause.isSelected());

        playPause.performClick();
        device.runServices();
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        assertFalse(playPause.isSelected());
        home.findViewById(R.id.main_next).performClick();
        device.runServices();
        // Next moves from the first to the second of the three songs even while playback is
        // paused.
        assertEquals("River Song", ((TextView) home.findViewById(R.id.main_music_title)).getText().toString());

        home.findViewById(R.id.main_album_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The player screen is checked only through the component of the intent the home activity
        // started, since that activity is not built here.
        assertEquals(new ComponentName(app, MusicPlayActivity.class), shadowOf(home).getNextStartedActivity().getComponent());
    }
}
