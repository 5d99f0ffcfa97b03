/*
 * Starts and pauses playback through a VolumeListener, either at once or with a fade run by
 * FadeHandler on the main looper when the fade setting is on. Starting first asks
 * AudioFocusManager for focus and fails with a toast when it is refused. Both pause paths register
 * the media button receiver.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.SettingsManager;
import com.lb.library.ToastUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public final class VolumeFader {
    Handler handler;
    VolumeListener callback;

    public VolumeFader() {
        this.handler = new FadeHandler(this, Looper.getMainLooper());
    }

    /**
     * Dropping both kinds of message stops a fade in progress from fighting the new one, or from
     * reaching a released player.
     */
    void cancelPendingMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public final void setCallback(VolumeListener callback) {
        this.callback = callback;
    }

    public final boolean startWithFade() {
        boolean started = false;
        // Returns false only when focus is refused, and the callback is not called then.
        if (!AudioFocusManager.getInstance().requestAudioFocus()) {
            ToastUtils.showToast(MyApplication.instance, R.string.audio_focus_failed);
        } else if (!SettingsManager.getInstance().isFadeEnabled()) {
            if (callback != null) {
                callback.startPlayback();
            }
            started = true;
        } else {
            cancelPendingMessages();
            // The fade-in begins at step 0 and is posted before startPlayback; the first volume
            // step runs when the looper reaches it.
            handler.obtainMessage(0, 0, 0).sendToTarget();
            if (callback != null) {
                callback.startPlayback();
            }
            started = true;
        }
        return started;
    }

    public final void fadeOutAndPause() {
        AudioFocusManager.getInstance().registerMediaButtonReceiver();
        if (!SettingsManager.getInstance().isFadeEnabled()) {
            if (callback != null) {
                callback.pausePlayback();
            }
        } else {
            cancelPendingMessages();
            // Playback continues while the volume falls from step 20, and FadeHandler pauses after
            // step 0.
            handler.obtainMessage(1, 20, 0).sendToTarget();
        }
    }

    public final void pauseImmediately() {
        AudioFocusManager.getInstance().registerMediaButtonReceiver();
        if (callback != null) {
            callback.pausePlayback();
        }
    }
}
