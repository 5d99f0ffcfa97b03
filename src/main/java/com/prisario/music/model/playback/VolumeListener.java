/*
 * Playback control that VolumeFader drives and MusicPlayer implements.
 */
package com.prisario.music.model.playback;

public interface VolumeListener {
    void startPlayback();

    void pausePlayback();

    void setVolume(float level);
}
