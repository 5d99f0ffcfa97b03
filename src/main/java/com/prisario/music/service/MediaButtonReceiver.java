package com.prisario.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Turns the media keys of headsets, Bluetooth devices and the lock screen into service actions.
 * Only the first press of a key acts, so a held key does not skip several tracks.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts reaching this receiver are ignored.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Key-up events and auto-repeats are dropped, so one press gives exactly one action.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
            return;
        }
        switch (event.getKeyCode()) {
            // The hook key, the single button of many wired headsets, toggles just as the
            // play/pause key does.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                MusicPlayService.sendAction(context, MusicPlayService.ACTION_PLAY_PAUSE);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                MusicPlayService.sendAction(context, MusicPlayService.ACTION_START);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // The pause key pauses at once, without the fade.
                MusicPlayService.sendAction(context, MusicPlayService.ACTION_PAUSE_NO_SLIDE);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                MusicPlayService.sendAction(context, MusicPlayService.ACTION_NEXT);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                MusicPlayService.sendAction(context, MusicPlayService.ACTION_PREVIOUS);
                break;
            default:
                break;
        }
    }
}
