/*
 * Holds the columns of one track; MusicDataManager.readMusic fills it and the dialogs pass it
 * through Bundles, which is why it is Serializable. Identity rests on the id alone: equals and
 * hashCode ignore every other field, so an item can key hash sets and maps by id. copyFrom
 * overwrites all fields, the id included, so afterwards the two items are equal.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One track of the library (a row of musictbl). Two items are equal when their ids are equal, so
 * a bare MusicItem(id) finds the full item in a list.
 */
public class MusicItem implements Serializable {
    /**
     * Fixed so that serialized items stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String artist;
    private String album;
    private String path;
    /** Milliseconds. */
    private int duration;
    private String genre;
    private int year;
    /** Time the track was added to the library, in ms. */
    private long dateAdded;

    public MusicItem(int id) {
        this.id = id;
    }

    /** An item with id 0, which marks "no track". */
    public static MusicItem createEmpty() {
        return new MusicItem(0);
    }

    /**
     * Copies all nine fields, including the id, so this item then equals the other.
     */
    public void copyFrom(MusicItem other) {
        this.id = other.id;
        this.title = other.title;
        this.artist = other.artist;
        this.album = other.album;
        this.path = other.path;
        this.duration = other.duration;
        this.genre = other.genre;
        this.year = other.year;
        this.dateAdded = other.dateAdded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    @Override
    public boolean equals(Object o) {
        // Gives false for null because instanceof is false for null.
        return o instanceof MusicItem && ((MusicItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // Uses the id, which keeps it consistent with equals.
        return id;
    }

    @Override
    public String toString() {
        return "MusicItem{" + id + ", " + title + "}";
    }
}
