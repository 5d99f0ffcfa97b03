package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars of the music's spectrum, low notes on the left, from the VisualizerController it is given.
 */
public class VisualizerView extends View {
    /**
     * Each bar is drawn 60% of its slot wide.
     */
    private static final int BARS = 24;
    /** Loudness (dB) that fills a bar. */
    private static final float FULL_DB = 50f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setController(VisualizerController controller) {
        controller.setView(this);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Alpha is set after the colour because setColor also replaces the alpha.
        paint.setAlpha(0x99);
        invalidate();
    }

    /** The height of each bar, 0 to 1. */
    public float[] getLevels() {
        // A copy, so callers can't change the bars.
        return levels.clone();
    }

    /**
     * A capture from Visualizer.getFft: byte 0 the DC part, byte 1 the Nyquist part, then the real
     * and imaginary parts of each band. Null clears the bars.
     */
    void updateFft(byte[] fft) {
        // A 256-byte capture holds 127 bands, numbered 1 to 127, at bytes 2k and 2k + 1. Byte pair
        // 0 (DC and Nyquist) is skipped.
        int bands = fft == null ? 0 : fft.length / 2 - 1;
        for (int bar = 0; bar < BARS; bar++) {
            float level = 0;
            if (bands > 0) {
                // Bars take the bands in equal shares; the loudest band of a share sets its bar.
                int first = 1 + bar * bands / BARS;
                int last = Math.max(first, (bar + 1) * bands / BARS);
                // The second condition keeps 2k + 1 inside the array.
                for (int k = first; k <= last && 2 * k + 1 < fft.length; k++) {
                    // The bytes are signed (-128 to 127), so a magnitude is at most about 181, or
                    // about 45 dB. A bar then reaches about 0.9.
                    double magnitude = Math.hypot(fft[2 * k], fft[2 * k + 1]);
                    // A nonzero magnitude of integers is at least 1, so db is never below 0.
                    float db = magnitude > 0 ? (float) (20 * Math.log10(magnitude)) : 0;
                    level = Math.max(level, Math.min(1f, db / FULL_DB));
                }
            }
            levels[bar] = level;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BARS;
        float barWidth = slot * 0.6f;
        for (int bar = 0; bar < BARS; bar++) {
            float left = bar * slot + (slot - barWidth) / 2;
            // A level of 1 reaches the top of the view.
            canvas.drawRect(left, getHeight() * (1 - levels[bar]), left + barWidth, getHeight(), paint);
        }
    }
}
