/*
 * Horizontal slider that draws a track drawable with a square thumb over it, for an integer
 * progress from 0 to max. layout turns size, padding and progress into the two rectangles that
 * onDraw applies as bounds. Touches change progress through setProgressInternal, and the listener
 * hears only when a touch sequence ends. getCurrentColor returns -1 here, and subclasses map
 * progress to a color.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.SelectorUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public class ColorSeekBar extends View {
    private Drawable thumb;
    private Drawable track;
    private ColorSeekListener listener;
    private int max = 100;
    private int progress = 0;
    private Rect trackRect = new Rect();
    private Rect thumbRect = new Rect();
    /**
     * Point where progress was last applied during a drag; ACTION_MOVE counts its steps from here.
     */
    private PointF lastTouch = new PointF();
    /**
     * Zero makes layout derive a height from the view and then keep it.
     */
    private int trackHeight = 0;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute keeps the field default.
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.ColorSeekBar);
        thumb = ta.getDrawable(R.styleable.ColorSeekBar_thumb);
        track = ta.getDrawable(R.styleable.ColorSeekBar_track);
        progress = ta.getInt(R.styleable.ColorSeekBar_progress, progress);
        trackHeight = ta.getDimensionPixelOffset(R.styleable.ColorSeekBar_trackHeight, trackHeight);
        max = ta.getInt(R.styleable.ColorSeekBar_max, max);
        ta.recycle();
    }

    /**
     * The thumb is a square as tall as the padded height, moving over the track width minus its
     * own width, so 0 sits flush left and max flush right. Example: track left 20, width 200,
     * thumb 40, progress 25 of 100 gives thumb left 20 + 160*25/100 = 60.
     */
    private void layout(int viewWidth, int viewHeight) {
        // Before the first size pass both values are zero, so the rectangles are left alone and
        // onSizeChanged lays them out later.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        if (trackHeight == 0) {
            // Example: a 40 px tall view gets a 10 px track, placed at top (40-10)/2 = 15.
            trackHeight = viewHeight / 4;
        }
        trackRect.set(0, 0, viewWidth - getPaddingLeft() - getPaddingRight(), trackHeight);
        trackRect.offsetTo(getPaddingLeft(), (viewHeight - trackHeight) / 2);
        thumbRect.set(0, 0, viewHeight - getPaddingTop() - getPaddingBottom(), viewHeight - getPaddingTop() - getPaddingBottom());
        thumbRect.offsetTo((int) (trackRect.left + (trackRect.width()-thumbRect.width()) * progress / (float) max), (viewHeight - thumbRect.height()) / 2);
    }

    private void setProgressInternal(int progress, boolean notify) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }

        // Only with notify true does an unchanged value skip the relayout; setProgress passes
        // false, so it always repositions and redraws.
        if (notify && this.progress == progress) {
            return;
        }
        this.progress = progress;
        layout(getWidth(), getHeight());
        invalidate();
    }

    public int getCurrentColor() {
        return -1;
    }

    public final void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    /**
     * Bounds are set in onDraw, so a redraw is enough here.
     */
    public final void setTrackDrawable(Drawable track) {
        this.track = track;
        this.invalidate();
    }

    public final void setListener(ColorSeekListener listener) {
        this.listener = listener;
    }

    /**
     * Sets max to 72, clamps progress to it and repositions the thumb; does nothing when max is
     * already 72.
     */
    public final void resetMax() {
        if (max != 72) {
            max = 72;
            setProgress(progress);
        }
    }

    public final int getProgress() {
        return progress;
    }

    public final int getMax() {
        return max;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (track != null) {
            track.setBounds(trackRect);
            track.draw(canvas);
        }
        if (thumb != null) {
            thumb.setBounds(thumbRect);
            thumb.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        layout(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // A disabled view returns false.
        if (isEnabled()) {
            // Every action other than ACTION_DOWN and ACTION_MOVE ends the drag.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                float x = event.getX();
                // Tapping outside the thumb jumps straight to that position
                if ((x < this.thumbRect.left) || (x > this.thumbRect.right)) {
                    // Example: track left 20, width 200, max 100, tap at x 120 gives 100/200*100 =
                    // 50.
                    setProgressInternal((int) ((x - this.trackRect.left) / this.trackRect.width() * this.max), true);
                }
                this.lastTouch.set(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - this.lastTouch.x;
                // Truncated toward zero: max 100, width 200, dx 5 gives 2.5, so 2 steps.
                int steps = (int) (dx * this.max / this.trackRect.width());
                if (steps != 0) {
                    handled = true;
                    setProgressInternal(this.progress + steps, true);
                }
                // lastTouch moves only after a whole step, so slow drags build up until they cross
                // one.
                if (handled) {
                    this.lastTouch.set(event.getX(), event.getY());
                }
            } else {
                setPressed(false);
                if (this.listener != null) {
                    this.listener.onStopTrackingTouch(this);
                }
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Swaps the thumb between the pressed-enabled and empty state sets so a state-list thumb
        // can change its look.
        int[] state;
        if (pressed) {
            state = SelectorUtils.PRESSED_ENABLED_STATE;
        } else {
            state = SelectorUtils.EMPTY_STATE;
        }
        if (this.thumb != null) {
            this.thumb.setState(state);
        }
        this.invalidate();
    }
}
