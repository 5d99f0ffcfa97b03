/*
 * Registers a fresh PhoneStateReceiver for headset plug broadcasts and stamps the time of
 * registration.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HeadsetReceiverRegistry {
    private PhoneStateReceiver receiver;
    long registerTime;

    public final void register(Context context) {
        // Headset plug is a sticky broadcast, so registering delivers the current state at once;
        // the receiver uses this timestamp to skip it.
        this.registerTime = System.currentTimeMillis();
        this.receiver = new PhoneStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(this.receiver, intentFilter);

    }

    public final void unregister(Context context) {
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
        }

    }
}
