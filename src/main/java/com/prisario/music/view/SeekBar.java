/*
 * Draws a progress track and a round thumb, and turns touches into a progress value from 0 to max.
 * Every change goes through setProgressValue, which clamps the value, sets the track drawable's
 * level and redraws. The thumb position in onDraw and the touch mapping in progressAt use the same
 * track geometry, inset by half a thumb at each end. The dragging flag links touch handling and
 * setProgress: it is set on touch down and cleared on up or cancel.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;

/**
 * A thin progress track with a round thumb. Dragging moves the thumb without telling anyone;
 * letting go reports the new progress with fromUser true. While the thumb is held, progress set
 * by the code is ignored, so the player's progress does not pull the thumb away.
 */
public class SeekBar extends View {
    private final int trackHeight;
    private final int thumbSize;
    private final ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
    private Drawable progressDrawable;
    private OnSeekChangeListener listener;
    /**
     * Upper end of progress; setMax keeps it from going negative, and at 0 the thumb stays at the
     * track's start.
     */
    private int max = 100;
    private int progress;
    private boolean dragging;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackHeight = DensityUtils.dp(context, 2);
        thumbSize = DensityUtils.dp(context, 12);
        thumb.getPaint().setColor(Color.WHITE);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // A negative max becomes 0, and the current progress is clamped into the new range:
        // progress 80 with max set to 50 becomes 50.
        this.max = Math.max(max, 0);
        setProgressValue(Math.min(progress, this.max));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Dropped, not queued: a value set during a drag is lost, and the release reports the
        // touched position instead.
        if (dragging) {
            return;
        }
        setProgressValue(progress);
        if (listener != null) {
            // Reports the clamped value, not the argument.
            listener.onProgressChanged(this.progress, false);
        }
    }

    /** The track: a LayerDrawable whose android.R.id.progress layer is a ClipDrawable, as a ProgressBar's. */
    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        updateLevel();
        invalidate();
    }

    /** Tint of the thumb. */
    public void setColor(ColorFilter filter) {
        thumb.setColorFilter(filter);
        invalidate();
    }

    private void setProgressValue(int value) {
        progress = Math.max(0, Math.min(value, max));
        updateLevel();
        invalidate();
    }

    private void updateLevel() {
        if (progressDrawable != null) {
            // Levels run from 0 to 10000, as a ClipDrawable expects: progress 30 of max 120 gives
            // 2500, a quarter filled. The long multiply keeps 10000 × progress from overflowing an
            // int.
            progressDrawable.setLevel(max == 0 ? 0 : (int) (10000L * progress / max));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb plus vertical padding; width takes what the parent offers.
        int height = thumbSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private int trackLeft() {
        // The track starts half a thumb in, so the thumb at progress 0 lies fully inside the
        // padding.
        return getPaddingLeft() + thumbSize / 2;
    }

    private int trackWidth() {
        // Clamped at 0 when the view is narrower than its padding plus one thumb.
        return Math.max(0, getWidth() - getPaddingRight() - thumbSize / 2 - trackLeft());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centreY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
        int left = trackLeft();
        int right = left + trackWidth();
        if (progressDrawable != null) {
            progressDrawable.setBounds(left, centreY - trackHeight / 2, right, centreY - trackHeight / 2 + trackHeight);
            progressDrawable.draw(canvas);
        }
        // Same mapping as the level: on a 200 px track, progress 50 of 100 puts the thumb centre
        // 100 px from the track's left end.
        int x = left + (max == 0 ? 0 : (int) ((long) trackWidth() * progress / max));
        thumb.setBounds(x - thumbSize / 2, centreY - thumbSize / 2, x + thumbSize / 2, centreY + thumbSize / 2);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the touched point at once, but listeners hear nothing until
                // release.
                setProgressValue(progressAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressValue(progressAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                setProgressValue(progressAt(event.getX()));
                if (listener != null) {
                    listener.onProgressChanged(progress, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports nothing; progress keeps the last dragged value until
                // something sets a new one.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int progressAt(float x) {
        int width = trackWidth();
        if (width == 0) {
            // Before layout, or with no room for a track, a touch leaves the value as it is.
            return progress;
        }
        // Touches beyond either end of the track give values below 0 or above max, which
        // setProgressValue clamps: x 10 px left of the track start gives a negative value, so 0.
        // The long product avoids overflow.
        return (int) (max * (long) (x - trackLeft()) / width);
    }
}
