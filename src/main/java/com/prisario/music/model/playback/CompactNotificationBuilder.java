/*
 * Builds a single-layout media notification. One RemoteViews from notify_layout holds the album
 * art, title, artist and four buttons, and each button is wired to a service action intent from
 * the base class. The play/pause icon follows the isPlaying flag. The result is an ongoing,
 * publicly visible notification, and tapping it opens the player screen through getContentIntent.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;

import samsunge.musicapp.playerpro.appsdev.R;

/** 简单样式通知 */
public final class CompactNotificationBuilder extends NotificationBuilder {
    public CompactNotificationBuilder(Context context) {
        super(context);
    }

    /**
     * Each call inflates a new RemoteViews and reads the track and its art again, so the text and
     * icons reflect only the arguments of this call.
     */
    @Override
    public final Notification buildNotification(MusicItem item, boolean isPlaying) {
        // NotificationCompat.Builder is the support-library notification builder that this class uses.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String title = item.getTitle();
        String artist = item.getArtist();
        Bitmap albumArt = AlbumArtLoader.getAlbumArt(item);
        RemoteViews notification = new RemoteViews(context.getPackageName(), R.layout.notify_layout);
        notification.setOnClickPendingIntent(R.id.notify_previous, getActionIntent(MusicPlayService.ACTION_PREVIOUS));
        notification.setOnClickPendingIntent(R.id.notify_play_pause, getActionIntent(MusicPlayService.ACTION_PLAY_PAUSE));
        notification.setOnClickPendingIntent(R.id.notify_next, getActionIntent(MusicPlayService.ACTION_NEXT));
        notification.setOnClickPendingIntent(R.id.notify_exit, getActionIntent(MusicPlayService.ACTION_STOP));
        notification.setImageViewBitmap(R.id.notify_image, albumArt);
        // The same view id carries both the click intent and the icon: a playing track shows the
        // pause drawable, and a paused one shows play.
        notification.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
        notification.setTextViewText(R.id.notify_text, title);
        notification.setTextViewText(R.id.notify_msg, artist);
        // setOngoing(true) keeps the notification from being swiped away, and the ticker text is
        // the track title.
        builder.setContent(notification).setContentIntent(getContentIntent()).setWhen(System.currentTimeMillis()).setTicker(title).setSmallIcon(R.drawable.notify_icon).setOngoing(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Notification baseNotification = builder.build();
        // Assigning flags replaces the bits that build() set rather than adding to them, so
        // FLAG_ONGOING_EVENT is the only bit left.
        baseNotification.flags = Notification.FLAG_ONGOING_EVENT;
        return baseNotification;
    }
}
