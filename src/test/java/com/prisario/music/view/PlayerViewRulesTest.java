package com.prisario.music.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.model.equalizer.VisualizerController;
import com.prisario.music.model.equalizer.VisualizerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewRulesTest {

    @Test
    public void seekBarTellsTheUserOnlyWhenTheThumbIsLetGo() {
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<String>();
        bar.setOnSeekChangeListener((progress, fromUser) -> heard.add(progress + (fromUser ? "u" : "")));
        bar.measure(View.MeasureSpec.makeMeasureSpec(112, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 112, 24);
        bar.setMax(1000);
        bar.setProgress(2000);
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 6, 12, 0));
        bar.setProgress(300);
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 56, 12, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 56, 12, 0));
        assertEquals("[1000, 500u]", heard.toString());
        bar.setMax(100);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void visualizerShowsTheSpectrumWhileEnabled() throws Exception {
        VisualizerController controller = new VisualizerController(0);
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        view.setController(controller);
        controller.setEnabled(true);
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
        assertEquals(0.8f, view.getLevels()[0], 0.01f);
        assertEquals(0f, view.getLevels()[1], 0f);
        controller.setEnabled(false);
        assertEquals(0f, view.getLevels()[0], 0f);
        controller.release();
    }
}
