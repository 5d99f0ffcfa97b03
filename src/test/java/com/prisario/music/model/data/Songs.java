package com.prisario.music.model.data;

import static org.junit.Assert.assertTrue;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.widget.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test songs put into musictbl through the app's insert, as the scanner does. */
public final class Songs {

    private Songs() {
    }

    /** Adds "title" by artist on album in genre, at /music/folder/title.mp3, added at the given time. */
    public static MusicItem add(String title, String artist, String album, String genre, String folder, long date) {
        MusicItem item = new MusicItem(0);
        item.setTitle(title);
        item.setArtist(artist);
        item.setAlbum(album);
        item.setGenre(genre);
        item.setPath("/music/" + folder + "/" + title + ".mp3");
        item.setDuration(1000);
        item.setDateAdded(date);
        MusicDataManager.getInstance().insertMusic(item);
        return item;
    }

    public static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add(((MusicItem) item).getTitle());
        }
        return titles;
    }

    /** Waits until the background work queued so far (e.g. saving the play queue) is done. */
    public static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundTasks.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
