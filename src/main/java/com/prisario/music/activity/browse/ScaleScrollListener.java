/*
 * While the pager scrolls, sets each visible page's vertical scale from its distance to the
 * centred slot, from 1.0 at the centre down to 0.9 one page width away.
 */
package com.prisario.music.activity.browse;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

final class ScaleScrollListener extends RecyclerView.OnScrollListener {
    final PlayContentFragment fragment;

    ScaleScrollListener(PlayContentFragment playContentFragment) {
        this.fragment = playContentFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = this.fragment.pager.getChildCount();
        if (childCount == 0) {
            return;
        }
        int width = this.fragment.pager.getChildAt(0).getWidth();
        // Example: pager width 1000 and page width 800 give a centred slot starting at 100.
        int paddingStart = (this.fragment.pager.getWidth() - width) / 2;
        for (int i = 0; i < childCount; i++) {
            View v = recyclerView.getChildAt(i);
            float offsetFraction;
            if (v.getLeft() <= paddingStart) {
                if (v.getLeft() >= paddingStart - v.getWidth()) {
                    // Left of centre: a page at left -300 gets (100 - -300) / 800 = 0.5 and scale
                    // 0.95; at -700 or further it reaches 0.9.
                    offsetFraction = (float) (paddingStart - v.getLeft());
                    offsetFraction /= v.getWidth();
                } else {
                    offsetFraction = 1;
                }
                v.setScaleY(1.0f - offsetFraction * 0.1f);
            } else {
                if (v.getLeft() <= recyclerView.getWidth() - paddingStart) {
                    // Right of centre: a page at left 500 gets (900 - 500) / 800 = 0.5 and scale
                    // 0.95; at 900 or further right it is 0.9.
                    offsetFraction = (float) ((recyclerView.getWidth() - paddingStart) - v.getLeft());
                    offsetFraction /= v.getWidth();
                } else {
                    offsetFraction = 0;
                }
                v.setScaleY(offsetFraction * 0.1f + 0.9f);
            }
        }
    }
}
