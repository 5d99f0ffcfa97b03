/*
 * Wraps the system AudioManager for the player. It requests music-stream focus with one shared
 * AudioFocusListener, registers the media button receiver and remote control clients, and steps
 * the music volume. It also holds pausedByFocusLoss, which the listener sets and which
 * PhoneStateReceiver and MusicPlayer read or clear. Callers reach a single instance per
 * application object through getInstance. The calls that register or unregister with AudioManager
 * swallow any exception and only print its stack trace.
 */
package com.prisario.music.model.playback;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MediaButtonReceiver;

public final class AudioFocusManager {
    private static AudioFocusManager instance;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;
    private ComponentName mediaButtonReceiver;
    private final Context context;
    /**
     * Package-private so AudioFocusListener writes it directly. It becomes true only after a
     * transient loss that struck while playing, and the next focus gain then restarts playback.
     */
    boolean pausedByFocusLoss = false;

    private AudioFocusManager() {
        context = MyApplication.instance;
        // Created once per manager, so every requestAudioFocus call passes the same listener
        // object.
        focusListener = new AudioFocusListener(this);
        audioManager = (AudioManager) MyApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(MyApplication.instance.getPackageName(), MediaButtonReceiver.class.getName());
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance. One per application
     * object.
     */
    public static synchronized AudioFocusManager getInstance() {
        if (instance == null || instance.context != MyApplication.instance) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    public final void registerRemoteControlClient(RemoteControlClient remoteControlClient) {
        try {
            audioManager.registerRemoteControlClient(remoteControlClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void adjustVolume(boolean raise) {
        // Moves the volume one step up or down and shows the system volume panel.
        audioManager.adjustSuggestedStreamVolume(raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
    }

    public final void clearPausedByFocusLoss() {
        pausedByFocusLoss = false;
    }

    public final void unregisterRemoteControlClient(RemoteControlClient remoteControlClient) {
        try {
            audioManager.unregisterRemoteControlClient(remoteControlClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isPausedByFocusLoss() {
        return pausedByFocusLoss;
    }

    /**
     * Any result other than AUDIOFOCUS_REQUEST_GRANTED is reported as false.
     */
    public final boolean requestAudioFocus() {
        // Asks for lasting, not transient, focus on the music stream. The grant comes back at
        // once, and later changes arrive through focusListener.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public final void registerMediaButtonReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unregisterMediaButtonReceiver();
        }
        try {
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterMediaButtonReceiver() {
        try {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
