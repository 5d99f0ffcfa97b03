/*
 * Carries out VolumeFader's fade one step per message on the looper it was given. Messages with
 * what 0 fade in by counting arg1 up from 0 to 20, and any other what fades out by counting down
 * from 20 to 0. Each message posts the next, so removing both kinds ends a fade.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FadeHandler extends Handler {
    final VolumeFader fader;

    FadeHandler(VolumeFader fader, Looper looper) {
        super(looper);
        this.fader = fader;
    }

    @Override
    public final void handleMessage(Message message) {
        // Quadratic volume curve over 20 steps, one step every 75 ms
        int step = message.arg1;
        if (fader.callback != null) {
            float level = step;
            // Example: step 10 gives 10 × 10 / 400 = 0.25, and step 20 gives 1.0.
            float volume = Math.min(1.0F, Math.max(level * level / 20.0F / 20.0F, 0.0F));
            fader.callback.setVolume(volume);
        }

        if (message.what == 0) {
            ++step;
            if (step <= 20) {
                fader.handler.sendMessageDelayed(fader.handler.obtainMessage(0, step, 0), 75L);
            }
        } else {
            --step;
            if (step >= 0) {
                fader.handler.sendMessageDelayed(fader.handler.obtainMessage(1, step, 0), 75L);
            } else {
                // Reached after the step-0 message has set volume 0. After the pause, volume
                // returns to 1.0 so that a later start without a fade is not silent.
                if (fader.callback != null) {
                    fader.callback.pausePlayback();
                }

                if (fader.callback != null) {
                    fader.callback.setVolume(1.0F);
                }
            }
        }

    }
}
