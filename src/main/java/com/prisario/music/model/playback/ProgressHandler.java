/*
 * Sends the player's position to its listener on each message and posts the next one a second
 * later. One message therefore keeps a tick going until MusicPlayer removes what 0.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
    final MusicPlayer player;

    ProgressHandler(MusicPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.player.listener != null) {
            this.player.listener.onProgress(this.player.getCurrentPosition());
        }

        this.player.progressHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
