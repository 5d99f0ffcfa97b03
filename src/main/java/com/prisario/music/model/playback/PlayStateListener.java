/*
 * Callback for changes to the play queue's contents and to the current track.
 */
package com.prisario.music.model.playback;

import com.prisario.music.entity.MusicItem;

public interface PlayStateListener {

    void onQueueChanged();

    void onMusicChanged(MusicItem music);

}
