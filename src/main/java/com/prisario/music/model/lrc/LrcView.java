package com.prisario.music.model.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lb.library.DensityUtils;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Shows lyrics with the line being sung in the highlight colour, centred; the lines scroll as
 * updateTime moves on. The full-screen style fills the view with lines; the bottom style shows a
 * few lines and, when its height wraps its content, takes just their height. Without lyrics it
 * says so.
 */
public class LrcView extends View {
    /**
     * Length in ms of the slide that brings a new line to the centre.
     */
    private static final long SCROLL_DURATION = 300;

    /** How the lines look: sizes in px. */
    public static final class Style {
        final float textSize;
        final float lineHeight;
        final int normalColor;
        /** Lines shown when the height wraps the content. */
        final int lines;

        Style(float textSize, float lineHeight, int normalColor, int lines) {
            this.textSize = textSize;
            this.lineHeight = lineHeight;
            this.normalColor = normalColor;
            this.lines = lines;
        }
    }

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Style style;
    private int highlightColor = Color.WHITE;
    private LrcContent content;
    private int currentLine = -1;
    /** Lines still to scroll before the current line sits in the centre (fraction while moving). */
    private float scrollLines;
    private ValueAnimator scrollAnimator;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With CENTER alignment drawText takes the middle of the text as x, so onDraw passes the
        // centre of the padded width.
        paint.setTextAlign(Paint.Align.CENTER);
        setStyle(createFullScreenStyle(context));
    }

    public static Style createFullScreenStyle(Context context) {
        return new Style(sp(context, 16), DensityUtils.dp(context, 36), 0xCCFFFFFF, 7);
    }

    public static Style createBottomStyle(Context context) {
        return new Style(sp(context, 14), DensityUtils.dp(context, 28), 0x80FFFFFF, 3);
    }

    private static float sp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public void setStyle(Style style) {
        this.style = style;
        paint.setTextSize(style.textSize);
        // Line height and line count set the measured height, so a new style needs a new layout as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    /** Colour of the line being sung. */
    public void setColor(int color) {
        this.highlightColor = color;
        invalidate();
    }

    /** The lyrics to show, or null for none; shown from the top until the time is known. */
    public void setLrcContent(LrcContent content) {
        this.content = content;
        this.currentLine = -1;
        // Dropped with the old lyrics so that no scroll offset from them carries over to the new
        // ones.
        this.scrollLines = 0;
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        invalidate();
    }

    public LrcContent getLrcContent() {
        return content;
    }

    /** The index of the line being sung, -1 before the first (or without lyrics). */
    public int getCurrentLine() {
        return currentLine;
    }

    /** The play position in ms: the line sung then becomes the current one, scrolled to the centre. */
    public void updateTime(long time) {
        if (content == null) {
            return;
        }
        int line = content.getLineIndex(time);
        if (line == currentLine) {
            return;
        }
        float from = scrollLines + line - currentLine;
        currentLine = line;
        // A slide in progress stops here; its remaining offset is already part of from.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // A jump of more than a line (a seek) shows at once; the next line slides in.
        if (Math.abs(from) > 1) {
            scrollLines = 0;
            invalidate();
            return;
        }
        // Runs from the start offset down to 0, where the current line sits in the centre.
        scrollAnimator = ValueAnimator.ofFloat(from, 0);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollLines = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so that it does not keep redrawing a view that has left the window.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is lines times line height plus padding. For the bottom style that is 3 ×
        // 28dp = 84dp. resolveSize keeps it under wrap_content, caps it at an AT_MOST limit and
        // gives way to an exact size.
        int height = (int) (style.lineHeight * style.lines) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + width / 2;
        float centreY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        // Offset from a vertical centre to the baseline. ascent is negative, so this puts the
        // text's middle on the y it is given.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        if (content == null) {
            paint.setColor(style.normalColor);
            canvas.drawText(getContext().getString(R.string.lrc_empty), x, centreY + baseline, paint);
            return;
        }
        // Before the first line the first one waits in the centre.
        int centreLine = Math.max(currentLine, 0);
        for (int i = 0; i < content.size(); i++) {
            float y = centreY + (i - centreLine + scrollLines) * style.lineHeight;
            // Half a line of margin beyond each edge, so a line that is partly in view is still
            // drawn.
            if (y < -style.lineHeight / 2 || y > getHeight() + style.lineHeight / 2) {
                continue;
            }
            paint.setColor(i == currentLine ? highlightColor : style.normalColor);
            // Ellipsized to the padded width, because centred text that is too long would
            // otherwise spill over both edges.
            CharSequence text = TextUtils.ellipsize(content.getLine(i).text, paint, width, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), x, y + baseline, paint);
        }
    }
}
