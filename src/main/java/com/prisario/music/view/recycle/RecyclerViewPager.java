package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView shown as pages, one centred and its neighbours peeking in from the
 * sides. When a swipe settles on another page, or a side page is tapped, the ItemClickCallback
 * hears its position; taps on the centred page go to the page's own views.
 */
public class RecyclerViewPager extends RecyclerView {
    private ItemClickCallback itemClickCallback;
    /** The page shown last, as set by scrollToPage or reached by the user. */
    private int currentPage = NO_POSITION;
    private final GestureDetector tapDetector;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return onTap(event.getX(), event.getY());
            }
        });
        // Without long press, a slow tap still ends in onSingleTapUp and counts as a tap.
        tapDetector.setIsLongpressEnabled(false);
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    /** Shows the page at once; a position outside the pages (such as -1, not found) is ignored. */
    public void scrollToPage(int page) {
        // The bounds check also ignores calls made before an adapter is set.
        if (page < 0 || getAdapter() == null || page >= getAdapter().getItemCount()) {
            return;
        }
        // Recorded first, so when the list next settles here it is not reported as a new choice.
        currentPage = page;
        scrollToPosition(page);
    }

    /** The adapter position of the page nearest the centre, or NO_POSITION without pages. */
    public int getCentredPage() {
        // The centre of the area inside the padding. For example, width 1080 with 60 padding on
        // each side gives (60 + 1080 - 60) / 2 = 540.
        int centre = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        View nearest = null;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance from the child's centre. With strict <, a tie keeps the child met first.
            int d = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (d < distance) {
                distance = d;
                nearest = child;
            }
        }
        return nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checked only once scrolling has stopped, so a swipe that passes over pages chooses none
        // of them.
        if (state == SCROLL_STATE_IDLE) {
            int page = getCentredPage();
            // Settling back on the page already shown reports nothing.
            if (page != NO_POSITION && page != currentPage) {
                choosePage(page);
            }
        }
    }

    /** A tap on a side page chooses it; the centred page keeps the tap for its own views. */
    private boolean onTap(float x, float y) {
        View child = findChildViewUnder(x, y);
        if (child == null) {
            return false;
        }
        int page = getChildAdapterPosition(child);
        // Returning false lets the tap go on to the centred page's own views, and lets a child
        // with no adapter position pass through.
        if (page == NO_POSITION || page == getCentredPage()) {
            return false;
        }
        // The tap is reported once here. currentPage then equals it, so an idle state settling on
        // it is not reported again.
        scrollToPage(page);
        choosePage(page);
        return true;
    }

    private void choosePage(int page) {
        currentPage = page;
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(page);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event passes through the detector. It returns true only on the up of a tap that
        // onTap took.
        if (tapDetector.onTouchEvent(event)) {
            // The tap is taken here: the views under it see the gesture cancelled, not a click.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
