package com.prisario.music.model.data;

import com.prisario.music.entity.MusicItem;

import java.util.ArrayList;
import java.util.List;

/** Test songs put into musictbl through the app's insert, as the scanner does. */
public final class Songs {

    private Songs() {
    }

    /** Adds "title" by artist on album in genre, at /music/folder/title.mp3, added at the given time. */
    public static MusicItem add(String title, String artist, String album, String genre, String folder, long date) {
        // Each call inserts a fresh item, so calling twice with the same arguments gives two rows
        // with one path.
        MusicItem item = new MusicItem(0);
        item.setTitle(title);
        item.setArtist(artist);
        item.setAlbum(album);
        item.setGenre(genre);
        // The path is built from folder and title only, so two songs need different titles or
        // folders to get different paths.
        item.setPath("/music/" + folder + "/" + title + ".mp3");
        item.setDuration(1000);
        item.setDateAdded(date);
        MusicDataManager.getInstance().insertMusic(item);
        return item;
    }

    /**
     * Each element is cast to MusicItem, so a list holding anything else throws
     * ClassCastException.
     */
    public static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add(((MusicItem) item).getTitle());
        }
        return titles;
    }
}
