/*
 * Caches the title, artist and remove views of one play-queue row, so PlayQueueAdapter can rebind
 * a recycled row without looking those views up again.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    TextView artistView;
    View removeView;
    final PlayQueueAdapter adapter;

    ViewHolder(PlayQueueAdapter playQueueAdapter) {
        this.adapter = playQueueAdapter;
    }
}
