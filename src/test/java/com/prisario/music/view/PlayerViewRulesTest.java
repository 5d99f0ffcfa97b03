/*
 * Robolectric tests for three player view rules: when the seek bar reports progress to its
 * listener, how the visualizer view's levels follow the controller's FFT capture and enabled
 * state, and which song's lyrics a pager page shows after the play queue changes.
 */
package com.prisario.music.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.model.equalizer.VisualizerController;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.recycle.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewRulesTest {

    @Test
    public void seekBarTellsTheUserOnlyWhenTheThumbIsLetGo() {
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<String>();
        // Each report is recorded as the progress value, with a "u" suffix when the listener's
        // fromUser flag is set, so the asserted list shows both the order and the source of the
        // reports.
        bar.setOnSeekChangeListener((progress, fromUser) -> heard.add(progress + (fromUser ? "u" : "")));
        bar.measure(View.MeasureSpec.makeMeasureSpec(112, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 112, 24);
        bar.setMax(1000);
        // Progress above the max is clamped to 1000 and reported with fromUser false, which is the
        // first recorded entry.
        bar.setProgress(2000);
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 6, 12, 0));
        // This change comes while the thumb is held, and the asserted list holds no entry for 300.
        bar.setProgress(300);
        // x=56 is half of the 112-pixel width laid out above, so the expected progress is 500 of
        // the max 1000.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 56, 12, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 56, 12, 0));
        // The move and the release together yield a single user entry, "500u".
        assertEquals("[1000, 500u]", heard.toString());
        bar.setMax(100);
        // Lowering the max below the current progress of 500 clamps the progress to the new max.
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void visualizerShowsTheSpectrumWhileEnabled() throws Exception {
        VisualizerController controller = new VisualizerController(0);
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        view.setController(controller);
        controller.setEnabled(true);
        // The controller's Visualizer sits in a private field, so reflection is the only way to
        // reach its Robolectric shadow and feed it data.
        Field field = VisualizerController.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer shadow = shadowOf((Visualizer) field.get(controller));
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[2] = 100;
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
        // Only the bin written above is nonzero, so the first level rises and the second stays at
        // 0.
        assertEquals(0.8f, view.getLevels()[0], 0.01f);
        assertEquals(0f, view.getLevels()[1], 0f);
        controller.setEnabled(false);
        // Disabling the controller clears the view's levels.
        assertEquals(0f, view.getLevels()[0], 0f);
        controller.release();
    }

    @Test
    public void aPageBackAfterAQueueChangeShowsItsNewSong() throws Exception {
        SettingsManager.getInstance().setGuideShown(true);
        Device device = TestDevice.installSongs();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        Files.write(new File(music, "morning.lrc").toPath(), "[00:00]Sun up".getBytes("UTF-8"));
        Files.write(new File(music, "river.lrc").toPath(), "[00:00]Flow".getBytes("UTF-8"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_local_play).performClick();
        device.runServices();
        home.findViewById(R.id.main_album_layout).performClick();
        TestDevice.settle(device, 500);
        Activity player = device.openStartedActivity(home);
        RecyclerViewPager pager = (RecyclerViewPager) player.findViewById(R.id.recycler_viewpager);
        // Scrolling to page 2 puts page 0 off screen before the queue changes.
        pager.scrollToPage(2);
        TestDevice.settle(device, 500);
        // Page 0 (Morning Walk) left the screen; once the song is gone, page 0 is River Song's.
        MusicPlayService.removeFromQueue(player, TestDevice.song("Morning Walk"));
        TestDevice.settle(device, 500);
        pager.scrollToPage(0);
        TestDevice.settle(device, 500);
        // The view at adapter position 0 is looked up only after scrolling back, so the assertion
        // reads the lyrics that this page now shows.
        LrcView lyrics = (LrcView) pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.music_play_lrc);
        assertEquals("Flow", lyrics.getLrcContent().getLine(0).text);
    }
}
