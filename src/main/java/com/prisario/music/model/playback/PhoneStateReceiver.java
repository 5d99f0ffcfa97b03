/*
 * Reacts to headset plug broadcasts registered by HeadsetReceiverRegistry: unplugging pauses
 * playback and plugging in starts it, each only when its setting is on. Events within one second
 * of registration are dropped. So are events during a call, while a focus-loss resume is pending,
 * or without a state extra.
 */
package com.prisario.music.model.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;

final class PhoneStateReceiver extends BroadcastReceiver {
    final HeadsetReceiverRegistry registry;

    PhoneStateReceiver(HeadsetReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // registerTime is set just before the receiver is registered, so the state delivered on
        // registration falls inside this window.
        if (System.currentTimeMillis() - this.registry.registerTime >= 1000L) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Events are ignored during a call or while a focus-loss pause is pending, so they do
            // not conflict with that resume.
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE
                    && !AudioFocusManager.getInstance().isPausedByFocusLoss()
                    && intent.hasExtra("state")) {

                // State 0 is unplugged and 1 is plugged in; other values do nothing.
                if (intent.getIntExtra("state", 0) == 0) {
                    if (SettingsManager.getInstance().isPauseOnHeadsetUnplug()) {
                        MusicPlayService.sendAction(context, MusicPlayService.ACTION_PAUSE_NO_SLIDE);
                    }
                } else {
                    if (intent.getIntExtra("state", 0) == 1) {
                        if (SettingsManager.getInstance().isPlayOnHeadsetPlug()) {
                            MusicPlayService.sendAction(context, MusicPlayService.ACTION_START, 2);
                        }
                    }
                }
            }
        }
    }
}
