/*
 * Pushes one track's title, album, artist, duration and artwork into a RemoteControlClient. It is
 * a Runnable, so the artwork loading can run off the caller's thread when a background executor
 * runs it. The constructor sets both public fields once.
 */
package com.prisario.music.model.playback;

import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.AlbumArtLoader;
import com.lb.library.ScreenUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public final class MetadataUpdater implements Runnable {
    public RemoteControlClient client;
    public MusicItem music;

    public MetadataUpdater(RemoteControlClient remoteControlClient, MusicItem music) {
        this.client = remoteControlClient;
        this.music = music;
    }

    @Override
    public final void run() {
        // Passing true clears all previously set metadata, so any key not put here is left empty
        // rather than keeping the last track's value.
        RemoteControlClient.MetadataEditor editor = client.editMetadata(true);
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, music.getTitle());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, music.getAlbum());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, music.getArtist());
        editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, music.getDuration());
        // The art is square, with both sides set to the screen width.
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,AlbumArtLoader.getAlbumArt(music, ScreenUtils.getScreenWidth(MyApplication.instance),
                ScreenUtils.getScreenWidth(MyApplication.instance), R.drawable.th_music_large));
        // None of the edits reach the client until apply() commits them together.
        editor.apply();
    }
}
