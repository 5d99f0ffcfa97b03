package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars that rise and fall on the row of the track being played; on other rows it shows
 * nothing.
 */
public class PlayStateView extends View {
    private static final int BARS = 3;
    /** Time of one rise and fall of a bar, in ms. */
    private static final long PERIOD = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private long startTime;

    public PlayStateView(Context context) {
        this(context, null);
    }

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Back to showing nothing, as a new row starts. */
    public void reset() {
        playing = false;
        // Always hides the view, even when playing was already false.
        setVisibility(INVISIBLE);
    }

    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        // Each change of state restarts the bars' phase.
        startTime = System.currentTimeMillis();
        setVisibility(playing ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) {
            return;
        }
        // Width cut into 10 units: a gap of 1 before each of 3 bars of 2, and a last gap. Width
        // 100 puts bars at 10, 40 and 70, each 20 wide.
        float gap = getWidth() / (BARS * 3f + 1);
        float barWidth = gap * 2;
        long time = System.currentTimeMillis() - startTime;
        for (int i = 0; i < BARS; i++) {
            // Each bar runs a third of a period ahead of the one before it.
            double phase = 2 * Math.PI * ((time + i * PERIOD / BARS) % PERIOD) / PERIOD;
            // Height swings between 0.3 and 1.0 of the view, so a bar never vanishes.
            float level = 0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(phase));
            float left = gap + i * (barWidth + gap);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        // The bars move while the view is on screen.
        postInvalidateOnAnimation();
    }
}
