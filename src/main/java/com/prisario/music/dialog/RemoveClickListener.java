/*
 * Per-row click handler for the play queue's remove control: it holds the song bound to that row
 * and asks the playback service to drop that song from the queue, using the owning fragment's
 * activity as the context.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;

final class RemoveClickListener implements View.OnClickListener {
    private final MusicItem music;
    final PlayQueueAdapter adapter;

    RemoveClickListener(PlayQueueAdapter playQueueAdapter, MusicItem music) {
        this.adapter = playQueueAdapter;
        this.music = music;
    }

    @Override
    public final void onClick(View v) {
        MusicPlayService.removeFromQueue(this.adapter.fragment.activity, this.music);
    }
}
