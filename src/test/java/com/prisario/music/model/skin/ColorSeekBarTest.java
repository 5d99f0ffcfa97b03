/*
 * Checks that a tap on the hue seek bar jumps the thumb to that spot, that the colour follows the
 * new progress, and that lifting the finger calls the listener once with the bar itself.
 */
package com.prisario.music.model.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorSeekBarTest {

    @Test
    public void tappingTheTrackJumpsThereAndReleasingTellsTheListener() {
        HueSeekBar bar = new HueSeekBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        final List<ColorSeekBar> stopped = new ArrayList<ColorSeekBar>();
        bar.setListener(new ColorSeekListener() {
            public void onStopTrackingTouch(ColorSeekBar seekBar) {
                stopped.add(seekBar);
            }
        });
        // With a 200-pixel width, a touch at x = 100 is exactly halfway along the track.
        bar.layout(0, 0, 200, 20);

        // The down event moves the progress. The up event ends tracking, which reaches
        // onStopTrackingTouch.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));

        // Half of the 72 hue steps is hue 180, cyan.
        assertEquals(36, bar.getProgress());
        assertEquals(0xFF00FFFF, bar.getCurrentColor());
        assertEquals(1, stopped.size());
        assertSame(bar, stopped.get(0));
    }
}
