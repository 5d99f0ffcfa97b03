/*
 * Base class for the notification builders. It holds the context and NotificationManager, leaves
 * buildNotification to subclasses, and supplies two PendingIntent factories they share.
 * getContentIntent opens MusicPlayActivity when the notification is tapped. getActionIntent wraps
 * a service action, so a button press starts MusicPlayService with that action.
 */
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

    protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, so older versions get the same
        // flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        intent.setPackage(context.getPackageName());
        // With flags 0, an existing PendingIntent with this request code and an equal intent is
        // reused as it is.
        return PendingIntent.getActivity(context, 114, intent, 0);
    }

    protected final PendingIntent getActionIntent(String action) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MusicPlayService.EXTRA_DATA, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // The request code is the current time cast to int, so intents made in different
        // milliseconds get different codes even for the same action. The cast keeps only the low
        // 32 bits, so the code can be negative.
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 0);
    }
}
