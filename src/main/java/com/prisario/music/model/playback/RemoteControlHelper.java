/*
 * Wraps a RemoteControlClient that routes media-button events to MediaButtonReceiver and shows the
 * current track's metadata and play state. If creating or configuring the client throws,
 * unsupported is set and every later call skips the client. register and unregister still handle
 * the media-button receiver through AudioFocusManager either way. Metadata updates run as a
 * background task.
 */
package com.prisario.music.model.playback;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RemoteControlClient;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MediaButtonReceiver;
import com.prisario.music.widget.BackgroundTasks;

public final class RemoteControlHelper {
    private RemoteControlClient client;

    /**
     * Set only in the constructor and never cleared; true means the client cannot be used.
     */
    private boolean unsupported;

    public RemoteControlHelper(Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
        // FLAG_UPDATE_CURRENT keeps a single broadcast PendingIntent for request code 0 and
        // updates its extras if one already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            client = new RemoteControlClient(pendingIntent);
            // Declares previous, play, pause and next as the transport buttons this client
            // handles.
            client.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception e) {
            unsupported = true;
        }
    }

    /**
     * Registers the media-button receiver first and then the client. Errors from registering the
     * client are ignored.
     */
    public final void register() {
        AudioFocusManager.getInstance().registerMediaButtonReceiver();
        if (!unsupported) {
            try {
                AudioFocusManager.getInstance().registerRemoteControlClient(client);
            } catch (Exception e) {
            }
        }
    }

    public final void updateMetadata(MusicItem music) {
        // A null track is ignored, so no metadata task is started.
        if ((!unsupported) && (music != null)) {
            BackgroundTasks.execute(new MetadataUpdater(client, music));
        }
    }

    public final void updatePlaybackState(boolean isPlaying) {
        if (!unsupported) {
            try {
                // Only two states are reported: playing and paused.
                client.setPlaybackState(isPlaying ? RemoteControlClient.PLAYSTATE_PLAYING
                        : RemoteControlClient.PLAYSTATE_PAUSED);
            } catch (Exception e) {
            }
        }
    }

    public final void unregister() {
        AudioFocusManager.getInstance().unregisterMediaButtonReceiver();
        if (!unsupported) {
            try {
                AudioFocusManager.getInstance().unregisterRemoteControlClient(client);
            } catch (Exception e) {
            }
        }
    }
}
