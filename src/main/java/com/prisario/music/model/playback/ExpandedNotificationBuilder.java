/*
 * Builds a two-state media notification with a collapsed view and a larger expanded view, each
 * inflated from its own layout and filled with album art, text and button intents. The four action
 * PendingIntents are created once and shared by both views. The framework Notification.Builder
 * produces the shell, and the two views are attached to contentView and bigContentView after
 * build().
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;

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
        PendingIntent previousIntent = getActionIntent(MusicPlayService.ACTION_PREVIOUS);
        PendingIntent playPauseIntent = getActionIntent(MusicPlayService.ACTION_PLAY_PAUSE);
        PendingIntent nextIntent = getActionIntent(MusicPlayService.ACTION_NEXT);
        PendingIntent exitIntent = getActionIntent(MusicPlayService.ACTION_STOP);
        // The collapsed view has no previous button, so previousIntent is used only in the large
        // view.
        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
        smallView.setOnClickPendingIntent(R.id.notify_play_pause, playPauseIntent);
        smallView.setOnClickPendingIntent(R.id.notify_next, nextIntent);
        smallView.setOnClickPendingIntent(R.id.notify_exit, exitIntent);
        // The collapsed art is requested at AlbumArtLoader.defaultSize in both dimensions, with
        // the given drawable id passed as the last argument to getAlbumArt.
        smallView.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.getAlbumArt(item, AlbumArtLoader.defaultSize, AlbumArtLoader.defaultSize, com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha));
        smallView.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
        smallView.setTextViewText(R.id.notify_text, title);
        smallView.setTextViewText(R.id.notify_msg, artist);
        RemoteViews largeView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large);
        largeView.setOnClickPendingIntent(R.id.notify_previous, previousIntent);
        largeView.setOnClickPendingIntent(R.id.notify_play_pause, playPauseIntent);
        largeView.setOnClickPendingIntent(R.id.notify_next, nextIntent);
        largeView.setOnClickPendingIntent(R.id.notify_exit, exitIntent);
        // The expanded art is 1.8 times the default size, truncated to an int; a default of 100
        // gives 180.
        int size = (int) (AlbumArtLoader.defaultSize * 1.8F);
        largeView.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.getAlbumArt(item, size, size, com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha));
        largeView.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
        // The expanded view puts title and artist on one line, so "Song" and "Band" become
        // "Song-Band". Unlike the collapsed view, it sets no notify_msg text.
        String notificationTitle = title + "-" + artist;
        largeView.setTextViewText(R.id.notify_text, notificationTitle);
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentIntent(getContentIntent());
        notificationBuilder.setSmallIcon(R.drawable.notify_icon);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setTicker(title);
        // setVisibility and VISIBILITY_PUBLIC exist only from API 21, so older devices skip this
        // call and keep the default visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        Notification notification = notificationBuilder.build();
        // The custom views are set on the built Notification rather than through the builder,
        // which replaces the content build() produced. The system shows bigContentView when the
        // notification is expanded.
        notification.contentView = smallView;
        notification.bigContentView = largeView;
        // Assignment replaces every flag bit set by build(), leaving only FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
}
