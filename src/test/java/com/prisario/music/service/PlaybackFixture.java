package com.prisario.music.service;

import android.app.Application;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.MusicDataManager;

import java.io.File;

import host.Device;

/** The device's sample songs, in the library as a scan puts them there. */
public final class PlaybackFixture {
    private PlaybackFixture() {
    }

    public static Device install(Application app) throws Exception {
        Device device = new Device(app);
        File[] files = device.installMusic();
        for (int i = 0; i < files.length; i++) {
            String[] song = Device.SONGS[i];
            MusicItem music = new MusicItem(0);
            music.setPath(files[i].getAbsolutePath());
            music.setTitle(song[1] != null ? song[1] : files[i].getName());
            music.setArtist(song[2]);
            music.setAlbum(song[3]);
            music.setGenre(song[4]);
            music.setDuration(Integer.parseInt(song[6]));
            MusicDataManager.getInstance().insertMusic(music);
        }
        return device;
    }
}
