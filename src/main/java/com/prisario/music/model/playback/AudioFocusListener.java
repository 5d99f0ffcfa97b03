/*
 * Turns audio focus changes into service commands through MusicPlayService.sendAction and keeps
 * AudioFocusManager.pausedByFocusLoss, the flag that decides whether regaining focus resumes
 * playback. A transient loss records whether music was playing and then pauses, a permanent loss
 * pauses and clears the flag, and a gain resumes only when the flag was set.
 */
package com.prisario.music.model.playback;

import android.media.AudioManager;
import android.util.Log;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.Logger;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager owner;

    AudioFocusListener(AudioFocusManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Log.e("onAudioFocusChange", "focusChange:" + focusChange);
        Logger.info("AudioInstance", "onAudioFocusChange focusChange:" + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (owner.pausedByFocusLoss) {
                MusicPlayService.sendAction(MyApplication.instance, MusicPlayService.ACTION_START);
            }
            owner.pausedByFocusLoss = false;
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            MusicPlayService.sendAction(MyApplication.instance, MusicPlayService.ACTION_PAUSE_NO_SLIDE);
            owner.pausedByFocusLoss = false;
            return;
        }
        // Other values, such as a loss that allows ducking, fall through with no action.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Read before the pause is sent, so the flag records the state that the loss
            // interrupted.
            owner.pausedByFocusLoss = MyApplication.instance.getPlayer().isPlaying();
            MusicPlayService.sendAction(MyApplication.instance, MusicPlayService.ACTION_PAUSE_NO_SLIDE);
        }
    }
}
