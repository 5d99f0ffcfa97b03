/*
 * Drives MoreFragment's sleep countdown. Each message recomputes the time left from the stored end
 * time, writes it to sleepTimeText and schedules itself one second later. Once the end time has
 * passed, it shows the close text and stops rescheduling.
 */
package com.prisario.music.activity.browse;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.SettingsManager;
import com.lb.library.TimeUtils;

import samsunge.musicapp.playerpro.appsdev.R;

final class SleepTimerHandler extends Handler {
    final MoreFragment owner;

    SleepTimerHandler(MoreFragment moreFragment) {
        this.owner = moreFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        long remainingMillis = SettingsManager.getInstance().getSleepEndTime() - System.currentTimeMillis();
        // An end time of 0, meaning the timer is off, gives a negative remainder, so the close
        // text shows.
        if (remainingMillis > 0) {
            // Show the remaining time and tick again in a second
            this.owner.sleepTimeText.setText(TimeUtils.formatDuration(remainingMillis));
            sendEmptyMessageDelayed(0, 1000);
            return;
        }
        this.owner.sleepTimeText.setText(R.string.close);
    }
}
