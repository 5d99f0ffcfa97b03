/*
 * After each pager layout, shrinks the side pages vertically to 0.9 so that only the centre page
 * is shown full height before any scroll happens.
 */
package com.prisario.music.activity.browse;

import android.view.View;

final class ScaleOnLayoutListener implements View.OnLayoutChangeListener {
    final PlayContentFragment fragment;

    ScaleOnLayoutListener(PlayContentFragment playContentFragment) {
        this.fragment = playContentFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With fewer than three children the pager sits at an end, so only the second child is
        // treated as a side page.
        if (this.fragment.pager.getChildCount() < 3) {
            if (this.fragment.pager.getChildAt(1) != null) {
                this.fragment.pager.getChildAt(1).setScaleY(0.9f);
            }
        } else {
            if (this.fragment.pager.getChildAt(0) != null) {
                this.fragment.pager.getChildAt(0).setScaleY(0.9f);
            }
            if (this.fragment.pager.getChildAt(2) != null) {
                this.fragment.pager.getChildAt(2).setScaleY(0.9f);
            }
        }
    }
}
