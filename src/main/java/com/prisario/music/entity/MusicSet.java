package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A list of tracks named by an id and a name. Ids: -1 local, -2 recently played, -3 recently
 * added, -4 artist, -5 album, -6 folder (the name is the folder path), -8 genre, -9 the saved play
 * queue, 1 favourites, above 1 user playlists. All artists share -4 (albums -5, ...), so two sets
 * are equal only when both id and name are equal.
 */
public class MusicSet implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /** Number of tracks in the set, filled by the queries that list sets. */
    private int count;
    /** Position among the playlists (playlist.sort). */
    private int sort;

    /**
     * name stays null. equals treats two null names as equal.
     */
    public MusicSet(int id) {
        this.id = id;
    }

    public MusicSet(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The local set (all tracks), under the name MusicQueue falls back to. */
    public static MusicSet createAllMusicSet() {
        return new MusicSet(-1, "Local");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MusicSet)) {
            return false;
        }
        MusicSet other = (MusicSet) o;
        // The name match is null-safe. For example, (-4, "A") and (-4, "B") differ, while (1,
        // null) and (1, null) are equal.
        return other.id == id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Mixes both fields equals uses. For example, id 2 with a null name gives 62.
        return id * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "MusicSet{" + id + ", " + name + "}";
    }
}
