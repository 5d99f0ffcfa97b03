/*
 * Callbacks from MusicPlayer: position reports, playing-state changes and tracks that failed to
 * load.
 */
package com.prisario.music.model.playback;

import com.prisario.music.entity.MusicItem;

public interface PlayerListener {
    void onProgress(int position);

    void onPlayingChanged(boolean playing);

    void onSourceError(MusicItem item);
}
