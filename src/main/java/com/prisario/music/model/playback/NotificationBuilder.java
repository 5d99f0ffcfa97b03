package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;

/** 通知栏建造者 */
public abstract class NotificationBuilder {
    protected NotificationManager notificationManager;
    protected Context context;

    protected NotificationBuilder(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public abstract Notification buildNotification(MusicItem item, boolean isPlaying);

    /**
     * Request code 114 with flags 0 means repeat calls return the same PendingIntent, updated to
     * this intent.
     */
    protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        // From API 12 an extra flag bit is added to the base flag set.
        if (Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(69206048);
        } else {
            intent.setFlags(69206016);
        }
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 114, intent, 0);
    }

    protected final PendingIntent getActionIntent(String action) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("music_action_data", 1);
        if (Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(32);
        }
        // The current time is used as the request code, so each call usually gets a distinct
        // PendingIntent. Truncating to int can make it negative or repeat a value.
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 0);
    }
}
