package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;

import samsunge.musicapp.playerpro.appsdev.R;

/** 扩展通知 */
public final class ExpandedNotificationBuilder extends NotificationBuilder {
    public ExpandedNotificationBuilder(Context context) {
        super(context);
    }

    @Override
    public final Notification buildNotification(MusicItem item, boolean isPlaying) {
        String title = item.getTitle();
        String artist = item.getArtist();
        PendingIntent actionIntent1 = getActionIntent("music_action_previous");
        PendingIntent actionIntent2 = getActionIntent("music_action_play_pause");
        PendingIntent actionIntent3 = getActionIntent("music_action_next");
        PendingIntent actionIntent4 = getActionIntent("music_action_stop");
        // The collapsed view has no previous button, so actionIntent1 is used only in the large
        // view.
        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
        smallView.setOnClickPendingIntent(R.id.notify_play_pause, actionIntent2);
        smallView.setOnClickPendingIntent(R.id.notify_next, actionIntent3);
        smallView.setOnClickPendingIntent(R.id.notify_exit, actionIntent4);
        smallView.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.getAlbumArt(item, AlbumArtLoader.defaultSize, AlbumArtLoader.defaultSize, com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha));
        smallView.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
        smallView.setTextViewText(R.id.notify_text, title);
        smallView.setTextViewText(R.id.notify_msg, artist);
        RemoteViews largeView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large);
        largeView.setOnClickPendingIntent(R.id.notify_previous, actionIntent1);
        largeView.setOnClickPendingIntent(R.id.notify_play_pause, actionIntent2);
        largeView.setOnClickPendingIntent(R.id.notify_next, actionIntent3);
        largeView.setOnClickPendingIntent(R.id.notify_exit, actionIntent4);
        // The expanded art is 1.8 times the default size, so a default of 100 gives 180.
        int size = (int) (AlbumArtLoader.defaultSize * 1.8F);
        largeView.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.getAlbumArt(item, size, size, com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha));
        largeView.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
        // The large view shows a single line, "title-artist", instead of separate title and artist
        // texts.
        String notificationTitle = title + "-" + artist;
        largeView.setTextViewText(R.id.notify_text, notificationTitle);
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentIntent(getContentIntent());
        notificationBuilder.setSmallIcon(R.drawable.notify_icon);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setTicker(title);
        // VISIBILITY_PUBLIC exists only from API 21, so the guard avoids calling it on older
        // systems.
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        Notification notification = notificationBuilder.build();
        // The views are set after build(), which overrides whatever content build() produced.
        notification.contentView = smallView;
        notification.bigContentView = largeView;
        // This replaces all flags rather than adding to them.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
}
