/*
 * Robolectric tests of MusicQueue. Each test builds its own songs with the shared Songs helper,
 * writes a play mode into SettingsManager, then makes a queue over the local set. The tests check
 * how the four modes step through the queue, and how tracks are added, removed, swapped and
 * cleared. Several tests wait for background work, then build a second MusicQueue and check the
 * state it reads back. The last test shows the queue a fresh start gives when nothing was saved.
 */
package com.prisario.music.model.playback;

import static com.prisario.music.activity.TestDevice.awaitBackground;
import static com.prisario.music.model.data.Songs.add;
import static com.prisario.music.model.data.Songs.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicQueueTest {

    /** Songs A..D (as many as asked) in the local set, and a queue playing it in the given mode. */
    private static MusicQueue queue(int mode, int songs) {
        for (int i = 0; i < songs; i++) {
            // Titles run from 'A' upward, so four songs give A, B, C and D, all by the artist
            // "Ann".
            add(String.valueOf((char) ('A' + i)), "Ann", "Day", "Pop", "a", i + 1);
        }
        // The mode is written before the queue is built, so the new queue starts in it.
        SettingsManager.getInstance().setPlayMode(mode);
        MusicQueue queue = new MusicQueue();
        queue.setPlaylist(MusicSet.createAllMusicSet(), null);
        return queue;
    }

    private static String current(MusicQueue queue) {
        return queue.getCurrent().getTitle();
    }

    @Test
    public void theFourPlayModesStepAsTheQueueSays() {
        MusicQueue queue = queue(0, 3);
        assertTrue(queue.hasNext());
        assertEquals("A", current(queue));
        queue.next();
        assertEquals("B", current(queue));

        // Modes cycle 0, 1, 2, 3 and back to 0. In mode 1 the last song has no next; in mode 2 the
        // asserts show the queue wrapping between C and A in both directions.
        queue.getPlayMode().nextMode();
        queue.setCurrentIndex(2);
        assertFalse(queue.hasNext());
        assertEquals("C", current(queue));

        queue.getPlayMode().nextMode();
        assertTrue(queue.hasNext());
        assertEquals("A", current(queue));
        queue.previous();
        assertEquals("C", current(queue));

        queue.getPlayMode().nextMode();
        assertTrue(queue.getPlayMode().isRandomMode());
        // In random mode next and previous walk this shuffled order, not the list. Starting at its
        // first entry, three steps visit entries 1, 2 and then wrap to 0.
        List<Integer> order = queue.getOrderedTracks();
        List<Integer> visited = new ArrayList<Integer>();
        for (int i = 0; i < 3; i++) {
            queue.next();
            visited.add(queue.getIndex());
        }
        assertEquals(Arrays.asList(order.get(1), order.get(2), order.get(0)), visited);
        queue.previous();
        assertEquals(order.get(2), Integer.valueOf(queue.getIndex()));
        // A fourth mode change wraps to 0, and the settings store follows.
        queue.getPlayMode().nextMode();
        assertEquals(0, SettingsManager.getInstance().getPlayMode());
    }

    @Test
    public void tracksAreAddedRemovedSwappedAndCleared() {
        MusicQueue queue = queue(2, 3);
        MusicItem extra = add("Extra", "Bob", "Night", "Rock", "b", 9);
        // The second item has the same id as the first, so the call counts and appends only one
        // track.
        assertEquals(1, queue.addTracks(new ArrayList<MusicItem>(Arrays.asList(extra, new MusicItem(extra.getId())))));
        assertEquals(Arrays.asList("A", "B", "C", "Extra"), titles(queue.getTracks()));

        queue.setCurrentIndex(1);
        // The current track moves with the swap: it was B at index 1, and it stays B now at index
        // 3.
        queue.swap(1, 3);
        assertEquals(Arrays.asList("A", "Extra", "C", "B"), titles(queue.getTracks()));
        assertEquals("B", current(queue));

        // The result says whether the removed track was the current one. Extra still leaves the
        // list, as the next asserts show.
        assertFalse(queue.removeTrack(extra));
        assertTrue(queue.removeTrack(queue.getCurrent()));
        assertEquals(Arrays.asList("A", "C"), titles(queue.getTracks()));

        queue.clear();
        assertTrue(queue.isEmpty());
        // An empty queue returns an item with id 0 instead of null.
        assertEquals(0, queue.getCurrent().getId());
    }

    @Test
    public void theQueueAndItsCurrentTrackComeBackAfterARestart() throws Exception {
        MusicQueue queue = queue(2, 4);
        MusicSet artist = new MusicSet(-4, "Ann");
        queue.setPlaylist(artist, null);
        queue.removeTrack((MusicItem) queue.getTracks().get(0));
        queue.setCurrentIndex(2);
        // The queue saves in the background, so the wait must finish before a new queue reads what
        // was saved.
        awaitBackground();

        MusicQueue restarted = new MusicQueue();
        // A was removed from Ann's four songs. Of B, C, D, index 2 is D.
        assertEquals(Arrays.asList("B", "C", "D"), titles(restarted.getTracks()));
        assertEquals("D", current(restarted));
        assertEquals(artist, restarted.getPlaylist());
    }

    @Test
    public void anEmptySetFallsBackToLocal() {
        MusicQueue queue = queue(2, 2);
        // A set with no songs does not become the playlist; the local set takes its place.
        queue.setPlaylist(new MusicSet(5, "Empty"), null);
        assertEquals(MusicSet.createAllMusicSet(), queue.getPlaylist());
        assertEquals(Arrays.asList("A", "B"), titles(queue.getTracks()));

        // A playing set that is emptied reloads as local and keeps its song.
        MusicSet mix = MusicDataManager.getInstance().createPlaylist("Mix");
        MusicItem b = (MusicItem) queue.getTracks().get(1);
        MusicDataManager.getInstance().addMusicsToPlaylist(Arrays.asList(b), mix);
        queue.setPlaylist(mix, b);
        MusicDataManager.getInstance().removeFromPlaylist(b.getId(), mix.getId());
        // The emptied set is replaced by local, which still holds B, so B stays current.
        assertFalse(queue.reload());
        assertEquals("B", current(queue));
    }

    @Test
    public void retainingTracksRenewsTheShuffleOrderAndTheSavedQueue() throws Exception {
        MusicQueue queue = queue(3, 4);
        ArrayList<MusicItem> kept = new ArrayList<MusicItem>(queue.getTracks().subList(0, 2));
        // Keeping indices 0 and 1 also rebuilds the shuffle order. Four random steps never reach
        // the dropped indices 2 or 3.
        queue.retainTracks(kept);
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), new HashSet<Integer>(queue.getOrderedTracks()));
        for (int i = 0; i < 4; i++) {
            queue.next();
            assertTrue(queue.getIndex() < 2);
        }
        awaitBackground();
        // The saved queue is rewritten too, so a fresh queue sees only A and B.
        assertEquals(Arrays.asList("A", "B"), titles(new MusicQueue().getTracks()));
    }

    @Test
    public void removingTheCurrentLastTrackWrapsToTheFirst() {
        MusicQueue queue = queue(2, 3);
        queue.setCurrentIndex(2);
        // The removed track was last, so the current track wraps to index 0 instead of running
        // past the end.
        assertTrue(queue.removeTrack(queue.getCurrent()));
        assertEquals("A", current(queue));
    }

    @Test
    public void nextRandomKeepsRandomAsThePlayMode() {
        MusicQueue queue = queue(1, 3);
        // Mode 3 is stored in the settings, so a queue built later also starts in random mode.
        queue.nextRandom();
        assertEquals(3, SettingsManager.getInstance().getPlayMode());
        assertTrue(new MusicQueue().getPlayMode().isRandomMode());
    }

    @Test
    public void withNothingSavedTheQueueIsLocalAndAnEmptyQueueGivesTheEmptyItem() {
        MusicQueue queue = new MusicQueue();
        assertEquals(MusicSet.createAllMusicSet(), queue.getPlaylist());
        assertTrue(queue.isEmpty());
        assertEquals(0, queue.getCurrent().getId());
    }
}
