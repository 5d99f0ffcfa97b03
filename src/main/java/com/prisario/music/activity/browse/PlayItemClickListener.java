/*
 * Turns a tap on a pager page into playback of that page's track in the queue.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemClickCallback;

final class PlayItemClickListener implements ItemClickCallback {
    final PlayContentFragment fragment;

    PlayItemClickListener(PlayContentFragment playContentFragment) {
        this.fragment = playContentFragment;
    }

    @Override
    public final void onItemClick(int position) {
        // Pages may be in random order, so the page's track is looked up in the queue's own list;
        // if it is missing indexOf gives -1 and Math.max plays index 0.
        int index = MyApplication.instance.getPlayQueue().getTracks().indexOf(this.fragment.items.get(position));
        MusicPlayService.playAtIndex(this.fragment.activity, Math.max(0, index));
    }
}
