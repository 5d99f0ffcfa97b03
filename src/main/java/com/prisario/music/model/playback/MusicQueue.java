/*
 * Keeps the ordered list of MusicItem objects for the current MusicSet, the index of the playing
 * item, and a ShuffleOrder that is reshuffled after every change to the list. It also keeps the
 * PlayMode that decides how next, previous and hasNext move the index. notifyChanged saves the
 * current item's id and reports the item through onMusicChanged, while notifyListener sends
 * onQueueChanged. The notifying flag mutes only notifyChanged. The last set, the current music id
 * and the play mode live in SettingsManager.
 */
package com.prisario.music.model.playback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.operation.MusicPlayOperation;
import com.prisario.music.util.SettingsManager;
import com.lb.library.Logger;

public final class MusicQueue {
    final List items;
    private ShuffleOrder playOrder;
    /**
     * May hold -1 after clear, or an out-of-range value from setCurrentIndex; getCurrent reads
     * either as 0.
     */
    private int currentIndex;
    private PlayStateListener listener;
    private MusicSet currentPlaylist;
    private boolean notifying;
    private final PlayMode playMode;

    public MusicQueue() {
        this.items = new ArrayList();
        this.playOrder = new ShuffleOrder(this);
        this.currentPlaylist = null;
        this.notifying = true;
        this.playMode = new PlayMode();
        int currentMusic = SettingsManager.getInstance().getCurrentMusicId();
        // Muted during the restore, so loading the saved track neither saves its id again nor
        // notifies. Items come from the set with id -9, while currentPlaylist is then set to the
        // last saved set.
        this.notifying = false;
        this.setPlaylist(new MusicSet(-9), new MusicItem(currentMusic));
        this.notifying = true;
        this.currentPlaylist = SettingsManager.getInstance().getLastMusicSet();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onQueueChanged();
        }
    }

    public final void swap(int source, int dest) {
        if (source != dest && source < items.size() && dest < items.size()) {
            // The current index follows its item: with current 2, swap(2, 5) leaves current at 5,
            // and swap(5, 2) does the same.
            if (source == currentIndex) {
                currentIndex = dest;
            } else if (dest == currentIndex) {
                currentIndex = source;
            }

            Collections.swap(items, source, dest);
        }
    }

    public final void renameTrack(MusicPlayOperation op, String newName) {
        // Only operations of type 0 rename, and only the first item with a matching id.
        // onMusicChanged then reports the current item, whether or not it was the one renamed.
        // onQueueChanged fires on every call.
        if (op.type == 0) {
            Iterator iterator = items.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                MusicItem track = (MusicItem) iterator.next();
                if (track.getId() == op.musicId) {
                    track.setTitle(newName);
                    notifyChanged();
                    break;
                }
            }
        }

        notifyListener();
    }

    public final void setListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final boolean setCurrentIndex(int index) {
        boolean changed = false;
        if (currentIndex != index) {
            currentIndex = index;
            notifyChanged();
            changed = true;
        }

        return changed;
    }

    public final boolean removeTrack(MusicItem track) {
        boolean changed = false;
        boolean queueChanged = false;
        int index = items.indexOf(track);
        if (index != -1) {
            items.remove(index);
            playOrder.reshuffle();
            // Example with items A, B, C. With B current, removing A makes current 0, still B, and
            // returns false. With C current, removing C pushes the index past the end, so it falls
            // back to 0 and returns true. Removing a current middle item keeps the index, which
            // then points at the item after it.
            if (index < currentIndex) {
                --currentIndex;
            } else if (index == currentIndex) {
                if (currentIndex > items.size() - 1) {
                    currentIndex = 0;
                }

                changed = true;
                notifyChanged();
            }

            if (!items.isEmpty()) {
                queueChanged = changed;
            }

            notifyListener();
        }

        return queueChanged;
    }

    public final boolean setPlaylist(MusicSet playlist, MusicItem firstTrack) {
        boolean changed = true;
        // Compared before reloading, so it tells whether the playing item differs from the
        // requested first track.
        boolean trackChanged = !this.getCurrent().equals(firstTrack);
        if (currentPlaylist == null || !currentPlaylist.equals(playlist)) {
            currentPlaylist = playlist;
            // A set with id -9 is never saved as the last set.
            if (currentPlaylist.getId() != -9) {
                SettingsManager.getInstance().setLastMusicSet(this.currentPlaylist);
            }
        }

        boolean wasNotifying = this.notifying;
        // When the track changes, the listener hears of it once, below, and not of the set's first
        // track in between.
        this.notifying = wasNotifying && !trackChanged;
        this.reload();
        this.notifying = wasNotifying;
        // A first track missing from the new list selects index 0.
        this.currentIndex = items.indexOf(firstTrack);
        if (this.currentIndex < 0) {
            this.currentIndex = 0;
        }

        if (trackChanged) {
            this.notifyChanged();
        } else {
            changed = false;
        }

        return changed;
    }

    public final boolean removeTracks(ArrayList tracksToRemove) {
        boolean changed = false;
        // The current item stays current if kept; otherwise index 0 is used. True means the
        // current item was removed or the list is now empty.
        MusicItem currentTrack = this.getCurrent();
        items.removeAll(tracksToRemove);
        playOrder.reshuffle();
        this.currentIndex = items.indexOf(currentTrack);
        if (this.currentIndex == -1) {
            this.currentIndex = 0;
        }

        if (tracksToRemove.contains(currentTrack)) {
            changed = true;
            this.notifyChanged();
        } else if (items.isEmpty()) {
            changed = true;
            this.notifyChanged();
        }

        this.notifyListener();
        return changed;
    }

    public final int addTracks(ArrayList tracksToAdd) {
        int addedCount = 0;

        for (Object trackObject : tracksToAdd) {
            MusicItem track = (MusicItem) trackObject;
            // Duplicates by equals are skipped, also within the argument. Appended items do not
            // move the current index, and nothing is notified.
            if (!items.contains(track)) {
                items.add(track);
                ++addedCount;
            }
        }

        playOrder.reshuffle();
        return addedCount;
    }

    public final MusicItem getCurrent() {
        if (items.isEmpty()) {
            Logger.warn("MusicQueue", "列表为空");
            // An empty queue yields MusicItem.createEmpty() after logging a warning.
            return MusicItem.createEmpty();
        } else {
            int index = currentIndex;
            // An out-of-range index is read as 0 but not stored.
            if (index < 0 || index >= items.size()) {
                index = 0;
            }

            return (MusicItem) items.get(index);
        }
    }

    public final void updateTrack(MusicItem updatedTrack) {
        int index = items.indexOf(updatedTrack);
        if (index >= 0) {
            MusicItem track = (MusicItem) items.get(index);
            // Copied into the stored instance so the list keeps its own object; only a change to
            // the current item is announced.
            track.copyFrom(updatedTrack);
            if (index == currentIndex) {
                notifyChanged();
            }
        }
    }

    public final MusicSet getPlaylist() {
        return currentPlaylist;
    }

    public final boolean retainTracks(ArrayList tracksToRetain) {
        boolean changed = false;
        MusicItem currentTrackBefore = getCurrent();
        ArrayList itemsToRemove = new ArrayList();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            MusicItem track = (MusicItem) iterator.next();
            if (!tracksToRetain.contains(track)) {
                itemsToRemove.add(track);
            }
        }

        items.removeAll(itemsToRemove);
        playOrder.reshuffle();
        // onQueueChanged is sent before the index is corrected.
        notifyListener();
        int newIndex = items.indexOf(currentTrackBefore);
        if (currentIndex != newIndex) {
            int newCurrentIndex = newIndex;
            if (newIndex < 0) {
                newCurrentIndex = 0;
            }

            currentIndex = newCurrentIndex;
            notifyChanged();
        }

        MusicItem currentTrackAfter = getCurrent();
        // True when a different item is now current, compared by equals.
        if (!currentTrackBefore.equals(currentTrackAfter)) {
            changed = true;
        }

        return changed;
    }

    public final ArrayList getTracks() {
        return new ArrayList(items);
    }

    public final void clear() {
        this.items.clear();
        this.playOrder.reshuffle();
        this.currentIndex = -1;
        this.notifyChanged();
        this.notifyListener();
    }

    public final boolean reload() {
        boolean wasEmpty = items.isEmpty();
        MusicItem previousTrack = this.getCurrent();
        // At most two passes. An empty result turns currentPlaylist itself into the set with id -1
        // named Local and loads again, and an empty Local ends the loop.
        while (true) {
            items.clear();
            items.addAll(MusicDataManager.getInstance().getMusicList(currentPlaylist));
            playOrder.reshuffle();
            // An empty set falls back to the local set once
            if (!this.isEmpty() || currentPlaylist.getId() == -1 && "Local".equals(currentPlaylist.getName())) {
                break;
            }
            currentPlaylist.setId(-1);
            currentPlaylist.setName("Local");
        }

        // Empty after loading: returns true only if the list was already empty before.
        if (items.isEmpty()) {
            return wasEmpty;
        } else {
            // The previous item stays current if still present. Example: previous item B, now at
            // index 1, moves the index to 1 and returns false. If B is gone, index 0 becomes
            // current, listeners are notified and true is returned.
            int index = items.indexOf(previousTrack);
            if (index < 0) {
                index = 0;
            }

            MusicItem track = (MusicItem) items.get(index);
            if (!previousTrack.equals(track)) {
                currentIndex = index;
                this.notifyChanged();
                this.notifyListener();
                return true;
            } else {
                if (currentIndex != index) {
                    currentIndex = index;
                }

                this.notifyListener();
                return false;
            }
        }
    }

    public final void previous() {
        // Mode 3 steps back through the shuffle order. Every other mode, mode 0 included, wraps
        // from the first item to the last.
        if (playMode.getModeValue() == 3) {
            currentIndex = playOrder.previous();
        } else {
            --currentIndex;
            if (currentIndex < 0) {
                currentIndex = items.size() - 1;
            }
        }

        this.notifyChanged();
    }

    public final void nextRandom() {
        playMode.setRandomMode();
        this.next();
    }

    public final int getIndex() {
        return currentIndex;
    }

    public final void next() {
        if (playMode.getModeValue() == 3) {
            currentIndex = playOrder.next();
        } else {
            ++currentIndex;
            if (currentIndex > items.size() - 1) {
                currentIndex = 0;
            }
        }

        this.notifyChanged();
    }

    public final PlayMode getPlayMode() {
        return playMode;
    }

    public final boolean hasNext() {
        // Moves the index as a side effect. Mode 0 stays on the same item. Mode 1 advances, but at
        // the end it stays put and returns false (with 3 items, index 2 becomes 3, which is
        // undone). Mode 2 wraps to 0, and mode 3 takes the next shuffle item.
        switch (playMode.getModeValue()) {
            case 0:
                break;
            case 1:
                ++currentIndex;
                if (currentIndex > items.size() - 1) {
                    --currentIndex;
                    return false;
                }
                break;
            case 2:
                ++currentIndex;
                if (currentIndex > items.size() - 1) {
                    currentIndex = 0;
                }
                break;
            case 3:
                currentIndex = playOrder.next();
                break;
            default:
                throw new IllegalArgumentException("No such mode");
        }

        this.notifyChanged();
        return true;
    }

    public final void notifyChanged() {
        if (notifying) {
            MusicItem track = this.getCurrent();
            // Only positive ids are saved as the current music id.
            if (track.getId() > 0) {
                SettingsManager.getInstance().setCurrentMusicId(track.getId());
            }

            if (track != null && listener != null) {
                listener.onMusicChanged(track);
            }

        }
    }

    public final ArrayList getOrderedTracks() {
        return new ArrayList(playOrder.order);
    }
}
